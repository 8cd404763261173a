/*
 * Receives the outcome of MLSDK's permission request. On grant it re-runs MLSDK.init with the
 * current activity. On refusal it shows a dialog asking the user to allow the permission and
 * retry.
 */
package com.melredor.sdk;

import android.util.Log;

import com.melredor.sdk.permission.PermissionCallback;

final class PermissionResultCallback implements PermissionCallback {

    final MLSDK sdk;

    PermissionResultCallback(MLSDK mlsdk) {
        this.sdk = mlsdk;
    }

    public final void permissionGranted() {
        Log.d(MLSDK.TAG, "权限申请成功");
        this.sdk.init(MLSDK.getInstance().getContext());
    }

    public final void permissionRefused() {
        Log.d(MLSDK.TAG, "权限申请失败");
        this.sdk.customPerDialog("请允许权限后重试");
    }

}
