package com.melredor.sdk;

/**
 * Activity events that the game forwards to MLSDK, which hands them to every plugin's callback.
 */
public interface MLActivityCallback {

    void onResume();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
