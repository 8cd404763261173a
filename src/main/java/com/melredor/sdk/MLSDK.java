/*
 * A lazily created singleton that the game drives. init stores the activity and asks for
 * READ_PHONE_STATE when it is missing. When the permission is already held, init builds the GDT
 * reporter, starts ManweiSDK and runs AdIdFetchTask on a new thread. Login, pay, logout, exit and
 * extra data go to ManweiSDK, and the reporter also gets each method its isSupportMethod accepts.
 * A channel login comes back through onLoginResult to an AuthTask. Its token, given to
 * handleAuthToken, is stored for later pays and passed to the listener. Settings are read once, on
 * first use, from the Application that MLApplication sets.
 */
package com.melredor.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.melredor.sdk.manling.ManweiSDK;
import com.melredor.sdk.permission.PermissionCallback;
import com.melredor.sdk.verify.MelreDorToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK a game calls: it runs the Manwei channel and the GDT data reporter and tells the game
 * through its MLSDKListener.
 */
public class MLSDK {

    public static final String TAG = "MLSDK";
    static final int REQUEST_CODE_PERMISSION = 1001;
    /**
     * The only permission init requires. Its answer returns with request code 1001.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static MLSDK instance;

    Application application;
    Activity context;
    String advertisingId;
    AlertDialog.Builder alertBuilder;
    String alertTitle;
    String alertMessage;
    String alertButtonText;
    boolean exitOnConfirm;
    ProgressDialog loadingDialog;
    /**
     * Receives runOnMainThread's runnables, the heartbeat, and CheckUpdateTask's notice codes 30
     * and 32.
     */
    final Handler handler = new MLSDKHandler(this);
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    long heartbeatInterval = 5 * 60 * 1000;
    final Updater updater = new Updater();

    private MLSDKParams sdkParams;
    private MLSDKListener listener;
    private MLDataReporting reporter;
    private PermissionCallback permissionCallback;
    /**
     * Keeps every callback given to setActivityCallback, in order and with duplicates. onResume
     * and onRequestPermissionsResult call each one.
     */
    private final List<MLActivityCallback> activityCallbacks = new ArrayList<>();
    private HeartbeatRunnable heartbeat;
    /**
     * Set only by a successful auth and never cleared here. pay reads its user id and token.
     */
    private MelreDorToken authToken;

    private MLSDK() {
    }

    /**
     * The first call creates the instance and later calls return it, until the field is reset
     * (SdkTestBase resets it by reflection).
     */
    public static MLSDK getInstance() {
        if (instance == null) {
            instance = new MLSDK();
        }
        return instance;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public MLSDKParams getSDKParams() {
        // Built from application, so MLApplication.onCreate must already have run. The loaded
        // settings are then kept.
        if (sdkParams == null) {
            sdkParams = new MLSDKParams(application);
        }
        return sdkParams;
    }

    public int getCurrChannel() {
        // Integer.parseInt throws NumberFormatException when MLSDK_CHANNEL is missing or not a
        // number.
        return getSDKParams().getInt("MLSDK_CHANNEL");
    }

    public String getAppKey() {
        return getSDKParams().getString("MLSDK_APPKEY");
    }

    public String getMainURL() {
        return getSDKParams().getString("MLSDK_URL");
    }

    public void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void setSDKListener(MLSDKListener listener) {
        this.listener = listener;
    }

    public void setActivityCallback(MLActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    /**
     * Without READ_PHONE_STATE this asks for it and goes on when it is granted.
     */
    public void init(Activity activity) {
        // Stored before the permission check, so the permission request and later dialogs have an
        // activity to use.
        context = activity;
        if (!GDTSDK.hasPermission(activity, PERMISSIONS)) {
            // init returns after this request. The reporter and ManweiSDK stay unset until the
            // permission callback acts on the answer.
            permissionCallback = new PermissionResultCallback(this);
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE_PERMISSION);
            return;
        }
        // The reporter is kept across repeated init calls, so a retry does not build a second one.
        if (reporter == null) {
            reporter = new GDTDataReport(activity);
        }
        ManweiSDK.getInstance().initSDK(activity, getSDKParams());
        new Thread(new AdIdFetchTask(this)).start();
    }

    public void onResume() {
        for (MLActivityCallback callback : activityCallbacks) {
            callback.onResume();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (MLActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // Other request codes reach only the activity callbacks. An empty grantResults counts as
        // refused.
        if (requestCode == REQUEST_CODE_PERMISSION && permissionCallback != null) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionCallback.permissionGranted();
            } else {
                permissionCallback.permissionRefused();
            }
        }
    }

    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + ": " + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    public void login() {
        if (reporter != null && reporter.isSupportMethod("login")) {
            reporter.login();
        }
        ManweiSDK.getInstance().login();
    }

    public void onLoginResult(Map params) {
        new AuthTask(this).execute(new Map[]{params});
    }

    static void handleAuthToken(MLSDK sdk, MelreDorToken token) {
        // A failed auth reports code 5 and leaves any earlier token in place.
        if (!token.isSuc()) {
            sdk.onResult(5, "auth fail");
            return;
        }
        sdk.authToken = token;
        if (sdk.listener != null) {
            sdk.listener.onAuthResult(token);
        }
        // When the token comes from MelreDorVerify.auth, its extension is the data JSON of the
        // server's answer.
        ManweiSDK.getInstance().loginResponse(token.getExtension());
        if (sdk.reporter.isSupportMethod("loginResponse")) {
            sdk.reporter.loginResponse(token.getExtension());
        }
    }

    // The order carries the user id and token of the last auth, so a login comes first.
    public void pay(MLPayParams params) {
        Map<String, String> uid = new HashMap<>();
        uid.put("userId", authToken.getUserId());
        uid.put("token", authToken.getToken());
        ManweiSDK.getInstance().toChannelPayExt(context, params, uid);
        ManweiSDK.getInstance().checkOrder(params);
        if (reporter.isSupportMethod("pay")) {
            reporter.pay(params);
        }
    }

    public void logout() {
        ManweiSDK.getInstance().logout(1);
    }

    public void onLogout() {
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void exit() {
        ManweiSDK.getInstance().exit();
    }

    public void realNameRegister(MLRealNameInfoListener listener) {
        ManweiSDK.getInstance().realNameRegister(listener);
    }

    public void submitExtraData(MLUserExtraData data) {
        ManweiSDK.getInstance().submitExtraData(data);
        if (reporter.isSupportMethod("submitExtraData")) {
            reporter.submitExtraData(data);
        }
    }

    public void customDialog(int code, String text) {
        // Only code 30 sets exitOnConfirm and the exit label. Any other code, 32 included, gets
        // the confirm label.
        showAlert(text, code == 30);
    }

    public void customDialog(String text) {
        showAlert(text, false);
    }

    private void showAlert(String text, boolean exit) {
        // The text is kept in fields rather than passed in, since AlertDialogRunnable is given
        // only this MLSDK.
        alertTitle = "提示";
        alertMessage = text;
        alertButtonText = exit ? "退出" : "确定";
        exitOnConfirm = exit;
        runOnMainThread(new AlertDialogRunnable(this));
    }

    public void customPerDialog(String text) {
        // Unlike customDialog, this shows the dialog at once on the calling thread. It cannot be
        // cancelled, and its only button retries through InitRetryClickListener.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(text).setCancelable(false)
                .setPositiveButton("重试", new InitRetryClickListener(this)).show();
    }

    /**
     * Starts the heartbeat once, when the advertising id is known ("" when it can't be read).
     */
    static void handleAdvertisingId(MLSDK sdk, String id) {
        Log.d(TAG, "advertisingId:" + id);
        // A second call leaves the running heartbeat alone.
        if (sdk.heartbeat == null) {
            sdk.heartbeat = new HeartbeatRunnable(sdk);
            sdk.handler.post(sdk.heartbeat);
        }
    }
}
