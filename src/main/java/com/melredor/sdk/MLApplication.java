package com.melredor.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's application class: keeps the Application for MLSDK and passes the application
 * events on to the plugins.
 */
public class MLApplication extends Application {

    private final MLApplicationListener listener = new GDTApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        listener.onProxyAttachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listener.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MLSDK.getInstance().application = this;
        listener.onProxyCreate();
    }
}
