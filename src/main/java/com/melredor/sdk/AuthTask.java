/*
 * Runs MelreDorVerify.auth with the parameter map on a background thread. Back on the main thread,
 * it closes the SDK's loading dialog and hands the resulting token to MLSDK.handleAuthToken.
 */
package com.melredor.sdk;

import android.os.AsyncTask;

import com.melredor.sdk.verify.MelreDorToken;
import com.melredor.sdk.verify.MelreDorVerify;

import java.util.Map;

final class AuthTask extends AsyncTask {
    final MLSDK sdk;

    AuthTask(MLSDK mlsdk) {
        this.sdk = mlsdk;
    }

    protected final Object doInBackground(Object... params) {
        return MelreDorVerify.auth(((Map[]) params)[0]);
    }

    protected final void onPostExecute(Object result) {
        MelreDorToken token = (MelreDorToken) result;
        // The dialog is dismissed only while the activity is not finishing and the dialog exists
        // and is showing.
        if (!MLSDK.getInstance().getContext().isFinishing() && this.sdk.loadingDialog != null && this.sdk.loadingDialog.isShowing()) {
            this.sdk.loadingDialog.dismiss();
        }

        MLSDK.handleAuthToken(this.sdk, token);
    }

    protected final void onPreExecute() {
        // The start-of-auth work is posted to the main thread through AuthStartRunnable before the
        // background call begins.
        MLSDK.getInstance().runOnMainThread(new AuthStartRunnable(this));
    }
}
