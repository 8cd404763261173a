/*
 * Checks for updates in the background. doInBackground posts the channel id, advertising id and
 * app version name, signed as X-App-Sign, to /app/checkupdate. onPostExecute then reads the
 * answer's data object. A non-empty updateUrl opens an uncancellable dialog whose button hands the
 * url to UpdateClickListener. A noticeCode of 30 or 32 goes to MLSDK's handler, with the notice
 * text as the message object.
 */
package com.melredor.sdk;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for an update url (shown in a dialog) and a notice (to the handler as 30 or 32).
 */
final class CheckUpdateTask extends AsyncTask<String, Void, String> {

    final MLSDK sdk;

    CheckUpdateTask(MLSDK mlsdk) {
        this.sdk = mlsdk;
    }

    protected final String doInBackground(String... args) {
        Map<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(sdk.getCurrChannel()));
        params.put("advertisingId", sdk.advertisingId);
        try {
            // If the package lookup fails, the version falls back to "", so the request and its
            // signature still go out.
            params.put("version", sdk.context.getPackageManager().getPackageInfo(sdk.context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("version", "");
        }
        Map<String, String> headerParams = MLHttpUtils.getHeaderParams();
        headerParams.put("X-App-Sign", MLHttpUtils.Sign(params, headerParams, sdk.getAppKey()));
        return MLHttpUtils.sendPost(sdk.getMainURL() + "/app/checkupdate", params, headerParams);
    }

    protected final void onPostExecute(String result) {
        // sendPost gives null for a failed request or a non-200 answer, and then nothing is shown.
        if (result == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data");
            String url = data.optString("updateUrl");
            if (url.length() > 0) {
                new AlertDialog.Builder(sdk.context).setTitle("更新").setMessage("发现新版本").setCancelable(false)
                        .setPositiveButton("更新", new UpdateClickListener(sdk, url)).show();
            }
            int code = data.optInt("noticeCode");
            if (code == 30 || code == 32) {
                sdk.handler.obtainMessage(code, data.optString("notice")).sendToTarget();
            }
        } catch (JSONException e) {
            Log.e(MLSDK.TAG, "checkupdate: " + result, e);
        }
    }
}
