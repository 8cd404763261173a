/*
 * Drives the SDK's start-up path under Robolectric. It covers application start, init with and
 * without the phone-state permission, the update and notice dialogs after init, and how activity
 * callbacks reach the ad-reporting plugins. Each test works through the sdk and activity from
 * SdkTestBase and checks two outputs: the events list, which holds listener results as text such
 * as "1 init success", and the lines logged under a tag, read back through logs. Dialogs are found
 * with latestDialog or ShadowDialog and pressed with click, so each check comes after the click
 * that should cause it.
 */
package com.melredor.sdk;

import static android.content.DialogInterface.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;

import com.melredor.sdk.manling.ManweiSDK;

import java.util.*;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class StartUpTest extends SdkTestBase {

    /**
     * The exact permission set init must request; the tests compare the recorded request with it
     * and pass it back in permission results.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    @Test
    public void applicationStartInitsGdtWithConfiguredKeys() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MLApplication);
        // The GDT init line is in the log before the test calls anything, so it comes from
        // application start, with the configured id and key in that order.
        assertTrue(logs("GDTAction").contains("init 1110987654 5e0c4b1f2d7a9e38"));
    }

    @Test
    public void initWithPermissionReachesListenerFromReporterAndChannel() {
        initGranted();
        // With the permission already granted, one init gives two init results, "suc" before
        // "success".
        assertEquals(Arrays.asList("1 init suc", "1 init success"), events);
    }

    @Test
    public void initAsksForPermissionRetriesAfterRefusalAndGoesOnWhenGranted() {
        // Nothing is granted yet, so init must stop at a permission request and report no result.
        sdk.init(activity);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PHONE, asked.requestedPermissions);
        assertTrue(events.isEmpty());

        // The refusal is sent under the same request code init used; the SDK answers with a dialog
        // that cannot be cancelled, only confirmed.
        sdk.onRequestPermissionsResult(asked.requestCode, PHONE, new int[]{PERMISSION_DENIED});
        AlertDialog refused = latestDialog();
        assertEquals("请允许权限后重试", shadowOf(refused).getMessage());
        assertFalse(shadowOf(refused).isCancelable());
        click(refused, BUTTON_POSITIVE);
        // Confirming must issue a fresh request, which Robolectric records as a new object, hence
        // assertNotSame instead of comparing contents.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // Robolectric reports a permission as held only after it is granted on the shadow
        // application, so this comes before the grant result is delivered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        sdk.onRequestPermissionsResult(asked.requestCode, PHONE, new int[]{PERMISSION_GRANTED});
        sdk.init(activity);
        // Across the grant and the second init only one "1 init suc" appears, while "1 init
        // success" appears twice.
        assertEquals(Arrays.asList("1 init suc", "1 init success", "1 init success"), events);
    }

    @Test
    public void heartbeatStartsWithoutPlayServicesAndShowsUpdateAndNotice() throws Exception {
        String url = sdk.getMainURL() + "/new.apk";
        // Code 32 is the ordinary notice that eachNoticeShowsItsOwnTextAndButton shows closing on
        // its button, so init should show an update dialog and then this notice.
        server.setUpdate(url, 32, "维护公告");
        initGranted();
        List<?> shown = ShadowDialog.getShownDialogs();
        // The check-update answer comes from another thread, so the test polls until both dialogs
        // are up instead of idling once.
        waitFor(() -> shown.size() == 2);
        // Without Play Services the advertising id is left as an empty string, not null, and
        // start-up still goes on.
        assertEquals("", sdk.advertisingId);

        // The first dialog is the update; its positive button opens the update URL through a VIEW
        // intent.
        click((AlertDialog) shown.get(0), BUTTON_POSITIVE);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        AlertDialog notice = (AlertDialog) shown.get(1);
        assertEquals("维护公告", shadowOf(notice).getMessage());
        click(notice, BUTTON_POSITIVE);
        // Confirming an ordinary notice only closes it; the activity is not finished.
        assertFalse(notice.isShowing() || activity.isFinishing());
    }

    @Test
    public void eachNoticeShowsItsOwnTextAndButton() {
        sdk.init(activity);
        // Posts straight to the SDK handler, with the notice text as obj, so no server call is
        // involved.
        sdk.handler.obtainMessage(32, "公告").sendToTarget();
        idle();
        AlertDialog plain = latestDialog();
        assertEquals("公告", shadowOf(plain).getMessage());
        click(plain, BUTTON_POSITIVE);
        assertFalse(plain.isShowing() || activity.isFinishing());

        // Code 30 gives a different notice: its button is relabelled, it cannot be cancelled, and
        // exitOnConfirm is set.
        sdk.handler.obtainMessage(30, "停服公告").sendToTarget();
        idle();
        AlertDialog exit = latestDialog();
        assertEquals("停服公告", shadowOf(exit).getMessage());
        assertEquals("退出", exit.getButton(BUTTON_POSITIVE).getText().toString());
        assertTrue(sdk.exitOnConfirm && !shadowOf(exit).isCancelable());
    }

    @Test
    public void activityEventsReachEveryPluginCallback() {
        initGranted();
        // Clears earlier lines so that only the output of the calls below is compared.
        ShadowLog.clear();
        sdk.onResume();
        // onResume adds exactly one GDT line, the START_APP action.
        assertEquals(Arrays.asList("logAction START_APP"), logs("GDTAction"));
        sdk.onRequestPermissionsResult(1000, PHONE, new int[]{PERMISSION_DENIED});
        // A refusal under request code 1000 is passed to the plugins, and afterwards neither
        // permission flag is set.
        assertFalse(GDTSDK.APP_GET_PERMESSION || ManweiSDK.isPermission);
    }
}
