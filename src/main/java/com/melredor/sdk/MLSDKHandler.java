/*
 * Main-thread message handler for MLSDK. Codes 30 and 32 show custom dialogs with the message
 * text, code 33 stores the text as the advertising ID, and any other code is ignored.
 */
package com.melredor.sdk;

import android.os.Handler;
import android.os.Message;

final class MLSDKHandler extends Handler{

    final MLSDK sdk;

    MLSDKHandler(MLSDK manager){
        sdk = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case 30:
                // Code 30 passes both the code and the text; code 32 passes only the text.
                sdk.customDialog(msg.what,msg.obj.toString());
                break;
            case 32:
                sdk.customDialog(msg.obj.toString());
                break;
            case 33:
                sdk.advertisingId = msg.obj.toString();
                break;
        }
    }


}
