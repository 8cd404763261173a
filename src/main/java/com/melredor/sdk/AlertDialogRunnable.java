package com.melredor.sdk;

import android.app.AlertDialog;

final class AlertDialogRunnable implements Runnable {

    final MLSDK sdk;

    AlertDialogRunnable(MLSDK mlsdk) {
        this.sdk = mlsdk;
    }

    /**
     * A new builder for each show, so each dialog has the current title, message and button text.
     */
    public final void run() {
        this.sdk.alertBuilder = new AlertDialog.Builder(MLSDK.getInstance().getContext());
        this.sdk.alertBuilder.setTitle(this.sdk.alertTitle);
        this.sdk.alertBuilder.setMessage(this.sdk.alertMessage);
        this.sdk.alertBuilder.setPositiveButton(this.sdk.alertButtonText, new ExitClickListener(this));
        // Not cancelable, so the button is the only way to close the dialog.
        this.sdk.alertBuilder.setCancelable(false);
        this.sdk.alertBuilder.show();

    }

}
