/*
 * Application events that MLApplication relays to a plugin, each after the matching super call.
 */
package com.melredor.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface MLApplicationListener {

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);

    void onProxyCreate();
}
