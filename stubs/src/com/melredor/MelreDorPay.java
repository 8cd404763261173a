package com.melredor;

import android.app.Activity;
import android.util.Log;

import com.melredor.sdk.MLPayParams;

import java.util.Map;

/**
 * Stand-in for the billing service (not rebuilt here): it logs the order under the tag
 * MelreDorPay, and the order stays unpaid.
 */
public final class MelreDorPay {

    private static MelreDorPay instance;

    private MelreDorPay() {
    }

    public static MelreDorPay getInstance() {
        if (instance == null) {
            instance = new MelreDorPay();
        }
        return instance;
    }

    public void toGetOrder(Activity activity, MLPayParams data, Map uid) {
        Log.i("MelreDorPay", "order " + data.getOrderID() + " " + data.getProductId() + " " + data.getPrice()
                + " for " + uid + ": unpaid");
    }
}
