/*
 * Gets a real-name check's outcome and age, through MLSDK.realNameRegister.
 */
package com.melredor.sdk;

public interface MLRealNameInfoListener {

    void onRealNameResult(boolean isRealName, int age);
}
