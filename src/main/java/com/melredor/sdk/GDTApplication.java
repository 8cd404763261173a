/*
 * Application-level hook: on application create it passes MLSDK's parameters to
 * GDTSDK.onApplicationCreate so GDTAction is set up. The attach and configuration hooks do
 * nothing.
 */
package com.melredor.sdk;

import android.content.Context;
import android.content.res.Configuration;

public class GDTApplication implements MLApplicationListener{

	@Override
	public void onProxyAttachBaseContext(Context arg0) {
		
	}

	@Override
	public void onProxyConfigurationChanged(Configuration arg0) {
		
	}

	@Override
	public void onProxyCreate() {
		GDTSDK.getInstance().onApplicationCreate(MLSDK.getInstance().getSDKParams());
	}

}
