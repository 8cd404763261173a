/*
 * Exchanges a channel's login params for a MelreDorToken. It adds the channel id, signs, posts to
 * /user/auth and reads the JSON answer. It blocks on the network, so it belongs off the main
 * thread.
 */
package com.melredor.sdk.verify;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.utils.MLHttpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class MelreDorVerify {

    /**
     * Posts the channel's login params to the server. A failed request or any result but 200
     * gives a token that is not successful.
     */
    public static MelreDorToken auth(Map params) {
        MLSDK sdk = MLSDK.getInstance();
        // This changes the caller's map, so the channel id is both sent and covered by the sign.
        params.put("channelId", String.valueOf(sdk.getCurrChannel()));
        Map<String, String> headerParams = MLHttpUtils.getHeaderParams();
        headerParams.put("X-App-Sign", MLHttpUtils.Sign(params, headerParams, sdk.getAppKey()));
        String result = MLHttpUtils.sendPost(sdk.getMainURL() + "/user/auth", params, headerParams);
        try {
            // A null answer is parsed as {}. Its missing result reads as 0, which gives the failed
            // token.
            JSONObject obj = new JSONObject(result == null ? "{}" : result);
            if (obj.optInt("result") == 200) {
                JSONObject data = obj.getJSONObject("data");
                // A 200 answer without data, userId or token throws JSONException and also ends in
                // the failed token.
                return new MelreDorToken(true, data.getString("userId"), data.getString("token"), data.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new MelreDorToken(false, null, null, null);
    }
}
