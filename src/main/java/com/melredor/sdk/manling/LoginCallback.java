/*
 * Receives the result of the MelreDor login opened by ManweiSDK.login. A failure goes to MLSDK as
 * result code 5. A success marks the SDK logged in and builds the server-login map, holding either
 * the weixin code or the user token. It may report the login to AppLog, then passes code 4 and the
 * map to MLSDK.
 */
package com.melredor.sdk.manling;

import android.util.Log;

import com.bytedance.applog.GameReportHelper;
import com.manling.account.OnLoginListener;
import com.melredor.sdk.MLSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback implements OnLoginListener {

    final ManweiSDK manager;

    LoginCallback(ManweiSDK sdk) {
        this.manager = sdk;
    }

    public final void onFailure(int errorCode) {
        MLSDK.getInstance().onResult(5, "Login fail");
    }

    public final void onSuccess(JSONObject result) {
        try {
            // The state is set before parsing, so it stays StateLogined even if getString below
            // throws and onLoginResult is never reached.
            this.manager.state = ManweiState.StateLogined;
            String platform = result.optString("loginType");
            Map params = new HashMap();
            if (platform != null && platform.equals("weixin")) {
                params.put("code", result.optString("code"));
                params.put("manling", result.optString("manling"));
            } else {
                // getString throws when userToken is missing, which skips both success callbacks.
                // The weixin branch uses optString and gets empty strings instead.
                params.put("userToken", result.getString("userToken"));
                params.put("manling", "manling");
            }

            Log.d("Register", "setLogin:" + ManweiSDK.channle);
            // Both flags are static on ManweiSDK: isPermission starts true, and isContainTouTiao
            // is set by initTTSDK.
            if (ManweiSDK.isPermission && ManweiSDK.isContainTouTiao) {
                GameReportHelper.onEventLogin(ManweiSDK.channle, true);
            }

            MLSDK.getInstance().onResult(4, "Login success");
            MLSDK.getInstance().onLoginResult(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
