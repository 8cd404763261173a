package com.melredor.sdk;

import android.app.ProgressDialog;

final class AuthStartRunnable implements Runnable {

    final AuthTask task;

    AuthStartRunnable(AuthTask authTask) {
        this.task = authTask;
    }

    /**
     * Shows the loading dialog that AuthTask closes when the server has answered.
     */
    public final void run() {
        this.task.sdk.loadingDialog = ProgressDialog.show(MLSDK.getInstance().getContext(), null, "登录中...");
    }
}
