package com.melredor.sdk;

import android.app.AlertDialog;

final class AlertDialogRunnable implements Runnable {

    final MLSDK sdk;

    AlertDialogRunnable(MLSDK mlsdk) {
        this.sdk = mlsdk;
    }

    /**
     * The builder is created once and reused. Title, message and button text are read only on
     * first use, so later changes to them do not show.
     */
    public final void run() {
        if (this.sdk.alertBuilder == null) {
            this.sdk.alertBuilder = new AlertDialog.Builder(MLSDK.getInstance().getContext());
            this.sdk.alertBuilder.setTitle(this.sdk.alertTitle);
            this.sdk.alertBuilder.setMessage(this.sdk.alertMessage);
            this.sdk.alertBuilder.setPositiveButton(this.sdk.alertButtonText, new ExitClickListener(this));
            // Not cancelable, so the button is the only way to close the dialog.
            this.sdk.alertBuilder.setCancelable(false);
            this.sdk.alertBuilder.show();
        } else {
            this.sdk.alertBuilder.show();
        }

    }

}
