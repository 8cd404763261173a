package com.melredor.sdk;

/**
 * Does nothing on each event, so a plugin overrides only what it needs.
 */
public class MLActivityCallbackAdapter implements MLActivityCallback {

    @Override
    public void onResume() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
