/*
 * Checks the channel side of the SDK against the test server. It covers login with its auth call,
 * login failures, logout, payment with background order polling, purchase attribution by
 * registration day, the exit dialog, the real-name lookup and extra-data logging. Each listener
 * result lands in events, so a successful auth shows as "auth " followed by the user id the server
 * assigned. Rules that depend on the registration day compare against TODAY, and the server's paid
 * and unpaid orders decide what polling confirms.
 */
package com.melredor.sdk.manling;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.SdkTestBase;

import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.*;

public class ChannelTest extends SdkTestBase {

    /**
     * Today's date as the number yyyyMMdd in the default time zone, the form compared with
     * registerTime. TODAY - 1 is always a different number, even on the first of a month, where a
     * value ending in 01 becomes one ending in 00.
     */
    private static final int TODAY = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));

    /**
     * Latest listener result; throws if events is empty.
     */
    private String last() {
        return events.get(events.size() - 1);
    }

    @Test
    public void loginAuthsAtServerAndReportsRegisterOnFirstLoginOnly() throws Exception {
        initGranted();
        login("alice");
        // A progress dialog stays up while auth runs.
        assertTrue(latestDialog() instanceof ProgressDialog);
        String alice = last();
        // Entries 2 and 3 come right after the two init results: first the channel's login result,
        // then the auth result.
        assertEquals(Arrays.asList("4 Login success", alice), events.subList(2, 4));
        assertTrue(alice.startsWith("auth ") && ManweiSDK.getInstance().isLogined());
        // The first login stores today's date as registerTime.
        assertEquals(TODAY, ManweiSDK.getInstance().prefs.getInt("registerTime", 0));
        assertTrue(logs("GDTAction").containsAll(Arrays.asList("logAction LOGIN", "setUserUniqueId " + alice.substring(5))));
        // The server gives regFlag 1 only the first time it sees a token, and that first login is
        // where the register event shows.
        assertTrue(logs("AppLog").contains("onEventRegister manwei true"));

        login("alice");
        assertEquals(alice, last());
        // The same token gets the same user id again, and no second REGISTER action is logged.
        assertEquals(1, logs("GDTAction").stream().filter(line -> line.startsWith("logAction REGISTER {")).count());
        login("bob");
        // A new token gets the next user id.
        assertNotEquals(alice, last());
    }

    @Test
    public void refusedOrFailedLoginGivesResult5() throws Exception {
        sdk.login();
        sdk.init(activity);
        sdk.login();
        // Login before init fails at once with result 5; the login after an init without the
        // permission adds no second failure.
        assertEquals(Arrays.asList("5 Login fail", "1 init success"), events);
        initGranted();
        login("");
        // The server refuses an empty token, and the result is "5 auth fail".
        assertEquals("5 auth fail", last());
        LoginCallback callback = new LoginCallback(ManweiSDK.getInstance());
        // A weixin result carries code instead of userToken, and the server reads code when
        // userToken is missing, so auth still succeeds.
        callback.onSuccess(new JSONObject().put("loginType", "weixin").put("code", "wx-1").put("manling", "m"));
        waitFor(() -> last().startsWith("auth "));
        // An error code from the sign-in step maps to "5 Login fail".
        callback.onFailure(-1);
        assertEquals("5 Login fail", last());
    }

    @Test
    public void logoutOnlyAfterLogin() throws Exception {
        initGranted();
        sdk.logout();
        // Before login, logout reports nothing.
        assertFalse(events.contains("logout"));
        login("carol");
        sdk.logout();
        assertEquals("logout", last());
        // Logout goes back to StateInited, so init does not have to run again.
        assertEquals(ManweiState.StateInited, ManweiSDK.getInstance().state);
    }

    @Test
    public void payReportsAndOnePollingThreadConfirmsOnlyThePaidOrder() throws Exception {
        initGranted();
        login("dave");
        String dave = last().substring(5);
        // Only paid-1 is marked paid on the server, with the same product and amount as the first
        // order below.
        server.markPaid("paid-1", "gem60", "60 gems", 1999);
        sdk.pay(new MLPayParams("paid-1", "gem60", "60 gems", 1999, "s1"));
        sdk.pay(new MLPayParams("unpaid-1", "gem6", "6 gems", 600, "s1"));
        // Each pay call writes one billing line, so index 1 is the unpaid second order.
        assertTrue(logs("MelreDorPay").get(1).startsWith("order unpaid-1 gem6 600 for {"));
        // The PURCHASE action carries the pay parameters, with the price as value and the user id
        // as outer_action_id.
        assertTrue(logs("GDTAction").contains("logAction PURCHASE {\"productID\":\"gem60\",\"productName\":\"60 gems\","
                + "\"extension\":\"s1\",\"value\":1999,\"outer_action_id\":\"" + dave + "\"}"));
        ManweiSDK manwei = ManweiSDK.getInstance();
        // Both orders wait in pendingOrders until polling gets an answer.
        assertEquals(2, manwei.pendingOrders.size());

        // Polling confirms paid-1 in the background, and its AppLog purchase line appears with the
        // amount 1999 shown as 19.
        waitFor(() -> logs("AppLog").contains("onEventPurchase gift 60 gems gem60 1 wechat ¥ true 19"));
        assertEquals(1, manwei.pendingOrders.size());
        OrderFind unpaid = (OrderFind) manwei.pendingOrders.get(0);
        assertEquals("unpaid-1", unpaid.getOrderId());
        // Only the paid order leaves the queue; the unpaid one stays, with a count of 1.
        assertEquals(1, unpaid.getCount());
    }

    @Test
    public void purchaseIsReportedToToutiaoOrElseGdtOnlyForAccountsRegisteredToday() {
        initGranted();
        ManweiSDK manwei = ManweiSDK.getInstance();
        manwei.gdtActionSetId = "1110987654";
        ManweiSDK.isContainTouTiao = false;
        // GDT path set-up: an action-set id, Toutiao off, and an account registered today.
        manwei.prefs.edit().putInt("registerTime", TODAY).commit();
        // The inner data is itself a JSON string, the same nesting as the server's checkOrder
        // answer, so the handler has to parse it twice.
        String answer = "{\"result\":200,\"data\":{\"data\":\"{\\\"productId\\\":\\\"p\\\",\\\"amount\\\":1999}\"}}";
        // Posting checkOrderWhat skips polling and goes straight to the purchase report.
        manwei.handler.obtainMessage(manwei.checkOrderWhat, answer).sendToTarget();
        idle();
        // Only productId and amount are given here, and the GDT action carries just value.
        assertTrue(logs("GDTAction").contains("logAction PURCHASE {\"value\":1999}"));

        ShadowLog.clear();
        manwei.prefs.edit().putInt("registerTime", TODAY - 1).commit();
        manwei.handler.obtainMessage(manwei.checkOrderWhat, answer).sendToTarget();
        idle();
        // With a registration day other than today, nothing is logged under GDTAction.
        assertTrue(logs("GDTAction").isEmpty());
    }

    @Test
    public void exitCancelKeepsTheGame() {
        initGranted();
        sdk.exit();
        idle();
        // The dialog is looked up only after idle, once exit's posted work has run.
        AlertDialog exit = latestDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage());
        click(exit, BUTTON_NEGATIVE);
        // The negative button only closes the dialog, and the game keeps running.
        assertFalse(exit.isShowing() || activity.isFinishing());
    }

    @Test
    public void realNameAnswersListenerAndLogsMissingOne() {
        initGranted();
        sdk.realNameRegister((isRealName, age) -> events.add(isRealName + " " + age));
        sdk.realNameRegister(null);
        assertEquals("true 17", last());
        // The lookup answers with true and age 17; a null listener is logged and the call returns
        // without throwing.
        assertTrue(logs("ManweiSDK").contains("realNameRegister fail:listener is null"));
    }

    @Test
    public void extraDataLogsServerNameOrElseTheMap() {
        initGranted();
        ShadowLog.clear();
        sdk.submitExtraData(new MLUserExtraData("s1", null));
        Map<String, String> map = Map.of("eventName", "enterServer", "serverId", "3", "roleId", "r9");
        sdk.submitExtraData(new MLUserExtraData("", map));
        // A non-empty server name is logged alone; with an empty name the map is logged one line
        // per key, and serverId is written as serviceId.
        assertEquals(Arrays.asList("submitExtraData", "serverName:s1", "submitExtraData", "eventName:enterServer",
                "serviceId:3", "roleId:r9"), logs("ManweiSDK"));
    }
}
