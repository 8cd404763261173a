/*
 * Handles the confirm button of the alert built by AlertDialogRunnable. It always dismisses the
 * dialog. When the SDK's exitOnConfirm flag is set, it also finishes the current activity and ends
 * the process.
 */
package com.melredor.sdk;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

    final AlertDialogRunnable dialogRunnable;

    ExitClickListener(AlertDialogRunnable runnable) {
        this.dialogRunnable = runnable;
    }

    public final void onClick(DialogInterface alertDialog, int which) {
        if (this.dialogRunnable.sdk.exitOnConfirm) {
            alertDialog.dismiss();
            MLSDK.getInstance().getContext().finish();
            System.exit(0);
        } else {
            alertDialog.dismiss();
        }

    }

}
