package com.melredor.sdk;

import java.util.Map;

/**
 * Game data to report: a server name, or a map with eventName, serverId and roleId.
 */
public class MLUserExtraData {

    private final String serverName;
    private final Map<String, String> mapUserExtraData;

    public MLUserExtraData(String serverName, Map<String, String> mapUserExtraData) {
        this.serverName = serverName;
        this.mapUserExtraData = mapUserExtraData;
    }

    public String getServerName() {
        return serverName;
    }

    public Map<String, String> getMapUserExtraData() {
        return mapUserExtraData;
    }
}
