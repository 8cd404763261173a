package com.melredor.sdk;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the asset developer_config.properties. Properties reads the file as ISO-8859-1,
 * so a caller re-decodes non-ASCII values.
 */
public class MLSDKParams {

    private final Properties properties = new Properties();

    MLSDKParams(Context context) {
        try (InputStream in = context.getAssets().open("developer_config.properties")) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(MLSDK.TAG, "developer_config.properties not read", e);
        }
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key));
    }
}
