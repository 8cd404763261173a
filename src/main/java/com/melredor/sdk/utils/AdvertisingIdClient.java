/*
 * Reads the advertising id by binding to Google Play services' advertising-id service and making a
 * raw Binder call. The bind callback hands the IBinder to the waiting thread through a one-slot
 * queue. The thread waits up to ten seconds, sends one request and reads the reply, and once bound
 * it unbinds on every path.
 */
package com.melredor.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class AdvertisingIdClient {

    private static final String GMS_PACKAGE = "com.google.android.gms";

    public static final class AdInfo {

        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Reads the id from Google Play services' advertising-id service. It blocks, so it throws on
     * the main thread; it throws too when Play services are absent or the bind fails.
     */
    public static AdInfo getAdvertisingIdInfo(Context context) throws Exception {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Checks only that Play services is installed, and throws NameNotFoundException otherwise.
        context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);

        // With capacity one, only the first binder is kept. offer drops any later binder instead
        // of blocking the main thread, which runs onServiceConnected.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services not bound");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // This thread waits while the main thread delivers onServiceConnected, which is why
            // calls from the main thread are refused.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services did not connect");
            }
            data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            binder.transact(1, data, reply, 0);
            // Rethrows a failure that the service wrote into the reply, so the id is read only
            // from a successful reply.
            reply.readException();
            return new AdInfo(reply.readString());
        } finally {
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }
}
