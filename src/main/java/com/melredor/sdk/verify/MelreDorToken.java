package com.melredor.sdk.verify;

/**
 * The server's answer to a login: on success the user id, the session token and the answer's data
 * JSON.
 */
public class MelreDorToken {

    private final boolean suc;
    private final String userId;
    private final String token;
    private final String extension;

    MelreDorToken(boolean suc, String userId, String token, String extension) {
        this.suc = suc;
        this.userId = userId;
        this.token = token;
        this.extension = extension;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }
}
