package com.manling.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Manwei account service's sign-in (a sign-in service, not rebuilt here): a plain
 * dialog with one account field (id android.R.id.edit) whose button hands
 * {"loginType":"account","userToken":&lt;the text&gt;} to the listener.
 */
public final class MelreDor {

    public static void Login(Activity activity, final OnLoginListener listener) {
        final EditText account = new EditText(activity);
        account.setId(android.R.id.edit);
        account.setHint("账号");
        new AlertDialog.Builder(activity).setTitle("登录").setView(account).setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            listener.onSuccess(new JSONObject().put("loginType", "account")
                                    .put("userToken", account.getText().toString()));
                        } catch (JSONException e) {
                            listener.onFailure(-1);
                        }
                    }
                }).show();
    }
}
