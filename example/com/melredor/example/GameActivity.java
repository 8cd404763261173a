/*
 * Connects a game activity to the SDK. onCreate registers the activity as the SDK listener and
 * then calls init, so anything reported from init onward reaches it. Resume and permission answers
 * are passed on to MLSDK, and the three listener methods only print what they hear.
 */
package com.melredor.example;

import android.app.Activity;
import android.os.Bundle;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKListener;
import com.melredor.sdk.verify.MelreDorToken;

/**
 * A game's Activity: it sets its listener, starts the SDK and forwards its activity events.
 */
public class GameActivity extends Activity implements MLSDKListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLSDK.getInstance().setSDKListener(this);
        MLSDK.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MLSDK.getInstance().onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This forward is the only way the answer to init's READ_PHONE_STATE request (code 1001)
        // reaches the permission callback that MLSDK set up.
        MLSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResult(int code, String msg) {
        System.out.println("game heard onResult(" + code + ", " + msg + ")");
    }

    public void onAuthResult(MelreDorToken token) {
        System.out.println("game heard onAuthResult: user " + token.getUserId() + ", token " + token.getToken());
    }

    public void onLogout() {
        System.out.println("game heard onLogout");
    }
}
