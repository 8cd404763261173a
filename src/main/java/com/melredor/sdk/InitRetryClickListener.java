/*
 * Dialog button handler that closes the dialog and runs MLSDK.init again with the current
 * activity, giving the user another init attempt.
 */
package com.melredor.sdk;

import android.content.DialogInterface;

final class InitRetryClickListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;
    InitRetryClickListener(MLSDK manager){
        sdk = manager;
    }
    @Override
    public final void onClick(DialogInterface alertDialog, int which) {
        alertDialog.dismiss();
        sdk.init(MLSDK.getInstance().getContext());
    }
}
