/*
 * Records in ManweiSDK's static isPermission whether the latest permission answer was fully
 * granted, whatever its request code.
 */
package com.melredor.sdk.manling;

import android.content.pm.PackageManager;

import com.melredor.sdk.MLActivityCallbackAdapter;

final class ManweiActivityCallback extends MLActivityCallbackAdapter {

    final ManweiSDK manager;

    ManweiActivityCallback(ManweiSDK sdk) {
        this.manager = sdk;
    }

    /**
     * Any denied entry clears ManweiSDK.isPermission; a result with none sets it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Example: {GRANTED, DENIED} stops at the second entry and clears the flag, while {} has
        // no denied entry and sets it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ManweiSDK.isPermission = false;
                return;
            }
        }
        ManweiSDK.isPermission = true;
    }
}
