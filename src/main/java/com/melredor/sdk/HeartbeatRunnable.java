/*
 * Starts a CheckUpdateTask on the shared thread pool, then reposts itself on the SDK handler, so
 * the check repeats every heartbeatInterval milliseconds.
 */
package com.melredor.sdk;

import android.os.AsyncTask;

final class HeartbeatRunnable implements Runnable {

    final MLSDK sdk;

    HeartbeatRunnable(MLSDK mlsdk) {
        sdk = mlsdk;
    }

    public final void run() {
        new CheckUpdateTask(this.sdk).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        this.sdk.handler.postDelayed(this, this.sdk.heartbeatInterval);
    }

}
