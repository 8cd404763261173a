package com.melredor.sdk;

import com.melredor.sdk.verify.MelreDorToken;

/**
 * What the game hears from the SDK: result codes (1 init, 4 login, 5 login failed), the server's
 * auth answer and logout.
 */
public interface MLSDKListener {

    void onResult(int code, String msg);

    void onAuthResult(MelreDorToken token);

    void onLogout();
}
