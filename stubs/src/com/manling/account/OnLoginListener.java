package com.manling.account;

import org.json.JSONObject;

/**
 * Stand-in for the Manwei account service's login listener (a sign-in service, not rebuilt here).
 */
public interface OnLoginListener {

    void onSuccess(JSONObject result);

    void onFailure(int errorCode);
}
