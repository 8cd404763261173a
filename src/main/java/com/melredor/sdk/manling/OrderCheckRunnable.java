/*
 * Background poller for ManweiSDK.pendingOrders. It waits 25 seconds first, then checks each
 * queued order against the server's checkorder endpoint. Each confirmed order is removed and its
 * server response is sent to ManweiSDK.handler as a checkOrderWhat message. Rounds are 20 seconds
 * apart. The thread returns when the list empties, and checkOrder starts a new one for the next
 * order.
 */
package com.melredor.sdk.manling;

import android.os.Message;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderCheckRunnable implements Runnable {
    final ManweiSDK manager;

    OrderCheckRunnable(ManweiSDK sdk) {
        this.manager = sdk;
    }

    // Polls the order status until every pending order is confirmed or has been checked 25 times.
    public final void run() {
        try {
            Thread.sleep(25000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        while (true) {
            int i;
            OrderFind order;
            Map params;
            String sign;
            String result;
            Message msg;
            // The size is re-read on every pass, so orders that checkOrder adds during a round are
            // checked in that same round.
            for (i = 0; i < this.manager.pendingOrders.size(); ++i) {
                order = (OrderFind) this.manager.pendingOrders.get(i);
                // The count rises before the request, so a failed or unconfirmed request still
                // counts toward the limit.
                order.setCount(order.getCount() + 1);
                params = new HashMap();
                params.put("orderId", order.getOrderId());
                params.put("channelId", String.valueOf(MLSDK.getInstance().getCurrChannel()));
                Map headerParams = MLHttpUtils.getHeaderParams();
                // The signature covers the body and header parameters together with the app key,
                // and it is added to the headers only after signing.
                sign = MLHttpUtils.Sign(params, headerParams, MLSDK.getInstance().getAppKey());
                headerParams.put("X-App-Sign", sign);
                result = MLHttpUtils.sendPost(MLSDK.getInstance().getMainURL() + "/payment/pay/checkorder", params, headerParams);
                // A null response or an unparsable body leaves the order queued for the next
                // round.
                if (result != null) {
                    try {
                        final JSONObject obj = new JSONObject(result);
                        if (obj.optInt("result") == 200) {
                            // Stepping i back after the removal keeps the next order from being
                            // skipped.
                            this.manager.pendingOrders.remove(i);
                            --i;
                            msg = new Message();
                            msg.what = this.manager.checkOrderWhat;
                            msg.obj = result;
                            if (this.manager.handler != null) {
                                this.manager.handler.sendMessage(msg);
                            }
                        }
                    } catch (JSONException ex) {

                    }
                }
            }

            for (i = 0; i < this.manager.pendingOrders.size(); ++i) {
                order = (OrderFind) this.manager.pendingOrders.get(i);
                // For an order queued before the first round, the 25th check comes about 25 + 24 ×
                // 20 = 505 seconds after the thread starts, plus request time.
                if (order.getCount() == 25) {
                    this.manager.pendingOrders.remove(i);
                    --i;
                }
            }

            // Once the list is empty the thread ends, and checkOrder's size-one check starts a
            // fresh thread for the next order.
            if (this.manager.pendingOrders.size() == 0) {
                break;
            }

            try {
                Thread.sleep(20000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

}
