package com.bytedance.applog;

/**
 * Stand-in for the Toutiao AppLog SDK's settings (an ad-attribution service, not served here): it
 * keeps what it is given, for AppLog's log line.
 */
public class InitConfig {

    private final String settings;
    private int uriConfig;
    private boolean enablePlay;

    public InitConfig(String appId, String channel) {
        settings = "appId=" + appId + " channel=" + channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return settings + " uriConfig=" + uriConfig + " enablePlay=" + enablePlay;
    }
}
