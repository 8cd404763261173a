package com.melredor.sdk;

/**
 * A data-reporting plugin. MLSDK calls a method only when isSupportMethod gives true for its name.
 */
public interface MLDataReporting {

    boolean isSupportMethod(String method);

    void login();

    void loginResponse(String result);

    void submitExtraData(MLUserExtraData data);

    void pay(MLPayParams data);

    void logout();

    void switchLogin();

    void exit();

    void customExtraData(String data);
}
