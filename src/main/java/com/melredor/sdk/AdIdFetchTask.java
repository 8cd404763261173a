/*
 * Looks up the device advertising ID from the SDK's context, stores it on the shared MLSDK and
 * passes it to MLSDK.handleAdvertisingId.
 */
package com.melredor.sdk;

import com.melredor.sdk.utils.AdvertisingIdClient;

final class AdIdFetchTask implements Runnable {

    final MLSDK sdk;

    AdIdFetchTask(MLSDK mlsdk) {
        this.sdk = mlsdk;
    }

    public final void run() {
        try {
            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this.sdk.context);
            this.sdk.advertisingId = adInfo.getId();
        } catch (Exception e) {
            // Any failure, including a null info object, stores an empty ID, so the handler below
            // is still called.
            this.sdk.advertisingId = "";
        }

        MLSDK.handleAdvertisingId(this.sdk, this.sdk.advertisingId);
    }

}
