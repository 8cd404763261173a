/*
 * Confirm-button handler for an update prompt. It closes the dialog and passes the URL given at
 * construction to the SDK updater's GoUpdatePackage.
 */
package com.melredor.sdk;

import android.content.DialogInterface;
import android.util.Log;

final class UpdateClickListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;
    private final String updateUrl;

    UpdateClickListener(MLSDK manager,String url){
        sdk = manager;
        updateUrl = url;
    }

    @Override
    public final void onClick(DialogInterface alertDialog, int which) {
        alertDialog.dismiss();
        Log.e(MLSDK.TAG, "setPositiveButton");

        sdk.updater.GoUpdatePackage(updateUrl);
    }
}
