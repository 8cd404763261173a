package com.melredor.sdk.manling;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Takes a confirmed order's answer from the order-check thread to the main thread.
 */
final class ManweiHandler extends Handler {

    final ManweiSDK manager;

    ManweiHandler(ManweiSDK sdk) {
        super(Looper.getMainLooper());
        this.manager = sdk;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == manager.checkOrderWhat) {
            ManweiSDK.reportPurchase(manager, (String) msg.obj);
        }
    }
}
