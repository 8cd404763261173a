/*
 * Builds the exit confirmation on MLSDK's current activity. The listener captures that activity,
 * so finish reaches the activity that was current when the dialog was built, not a later one.
 */
package com.melredor.sdk.manling;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melredor.sdk.MLSDK;

final class ManweiExitRunnable implements Runnable {

    final ManweiSDK manager;

    ManweiExitRunnable(ManweiSDK sdk) {
        this.manager = sdk;
    }

    /**
     * Confirming finishes the activity and ends the process; cancelling only closes the dialog.
     */
    public final void run() {
        final Activity activity = MLSDK.getInstance().getContext();
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                        // finish only schedules the activity's end, and System.exit stops the
                        // process at once, so the activity's later lifecycle callbacks may never
                        // run.
                        System.exit(0);
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}
