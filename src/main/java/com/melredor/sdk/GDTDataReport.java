/*
 * Data-reporting plugin that forwards login, login-response and pay events to the GDTSDK
 * singleton. Constructing it initialises GDTSDK with MLSDK's parameters, and its remaining
 * callbacks are empty.
 */
package com.melredor.sdk;

import android.app.Activity;

import com.melredor.sdk.utils.Arrays;

public class GDTDataReport implements MLDataReporting{

    /**
     * isSupportMethod checks names against this list, so callers can tell which of the methods
     * below do any work.
     */
    private String[] supportedMethods = {"login","loginResponse","pay"};
    public GDTDataReport(Activity activity) {
        // The activity argument is not used; GDTSDK takes the activity from MLSDK instead.
        GDTSDK.getInstance().initSDK(MLSDK.getInstance().getSDKParams());
    }


    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods,method);
    }


    @Override
    public void login() {
        GDTSDK.getInstance().login();
    }

    @Override
    public void loginResponse(String result) {
        GDTSDK.getInstance().loginResponse(result);
    }

    @Override
    public void submitExtraData(MLUserExtraData mlUserExtraData) {

    }

    @Override
    public void pay(MLPayParams mlPayParams) {
        GDTSDK.getInstance().pay(mlPayParams);
    }

    @Override
    public void logout() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void customExtraData(String s) {

    }
}
