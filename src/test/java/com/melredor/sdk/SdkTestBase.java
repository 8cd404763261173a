/*
 * Base class for Robolectric tests of the SDK. Before each test it clears the singletons' instance
 * fields by reflection, sets both permission flags, and reruns the application's onCreate. It also
 * fakes the task list and registers a listener that writes each event it hears into events. The
 * helpers sign in through the dialog, click buttons, run the main looper and poll for background
 * results.
 */
package com.melredor.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.melredor.sdk.manling.ManweiSDK;
import com.melredor.sdk.verify.MelreDorToken;
import com.melredor.server.StandInServer;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.*;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/**
 * Each test starts as a new process: fresh singletons, the application started, an activity on top,
 * a listener that records what it hears, and the stand-in server on the configured url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static StandInServer server;
    protected final List<String> events = new ArrayList<>();
    protected MLSDK sdk;
    protected Activity activity;

    @Before
    public void startProcess() throws Exception {
        // Each class listed must declare a static field named instance, or getDeclaredField throws
        // and every test fails in setup.
        for (Class<?> type : new Class<?>[]{MLSDK.class, GDTSDK.class, ManweiSDK.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        GDTSDK.APP_GET_PERMESSION = true;
        ManweiSDK.isPermission = true;
        // Reruns onCreate on the test application. Under MLApplication, this puts it into the
        // fresh MLSDK before getMainURL reads the settings.
        RuntimeEnvironment.getApplication().onCreate();
        sdk = MLSDK.getInstance();
        if (server == null) {
            // Static, so one server on one port serves every test in the JVM. getPort gives -1
            // when MLSDK_URL names no port.
            server = new StandInServer(new URL(sdk.getMainURL()).getPort());
        }
        server.setUpdate("", 0, "");
        sdk.setSDKListener(new MLSDKListener() {
            public void onResult(int code, String msg) {
                events.add(code + " " + msg);
            }

            public void onAuthResult(MelreDorToken token) {
                events.add("auth " + token.getUserId());
            }

            public void onLogout() {
                events.add("logout");
            }
        });
        // Puts this activity at the top of the faked task list, for code that asks ActivityManager
        // which activity is in front.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    protected void initGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        sdk.init(activity);
    }

    /**
     * Signs in through the sign-in dialog and waits for the server's answer.
     */
    protected void login(String account) throws InterruptedException {
        sdk.login();
        idle();
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(account);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The answer comes from a background request, so the test polls until the latest dialog is
        // no longer showing rather than running the looper once.
        waitFor(() -> !latestDialog().isShowing());
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 1600 rounds of 25 ms, about 40 seconds, running the main looper after each
        // so posted results are handled. The condition is then asserted.
        for (int i = 0; i < 1600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
