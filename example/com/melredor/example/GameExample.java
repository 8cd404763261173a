/*
 * Plays one session of GameActivity. setup runs onCreate and so init, with READ_PHONE_STATE
 * already granted. Then come a login, a pay that uses that login's token, a logout and an exit.
 */
package com.melredor.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;

import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays GameActivity under Robolectric against the stand-in server; see the README.
 */
public class GameExample extends SdkTestBase {

    @Test
    public void play() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(GameActivity.class).setup();
        login("player1");
        sdk.pay(new MLPayParams("order-1", "gem60", "60 gems", 600, "server 1"));
        sdk.logout();
        sdk.exit();
        idle();
        System.out.println("exit dialog: " + shadowOf(latestDialog()).getMessage() + " -> cancel");
        // The dialog is cancelled, not confirmed, because the exit dialog's positive button calls
        // System.exit, which would end the test run.
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
    }
}
