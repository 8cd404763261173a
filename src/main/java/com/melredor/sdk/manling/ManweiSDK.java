/*
 * Connects MLSDK to the MelreDor account and payment libraries and to the AppLog and GDTAction
 * trackers. initSDK, or a first login call, binds an activity, opens the AccountVists preferences
 * and reports init. A following login opens the MelreDor login screen, and LoginCallback handles
 * its result. loginResponse stores the day of a new registration. checkOrder queues paid orders
 * for OrderCheckRunnable, which sends confirmations to handler as messages. reportPurchase reports
 * a confirmed purchase only when it falls on the stored registration day.
 */
package com.melredor.sdk.manling;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.manling.account.MelreDor;
import com.melredor.MelreDorPay;
import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLRealNameInfoListener;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLSDKParams;
import com.melredor.sdk.MLUserExtraData;
import com.qq.gdt.action.GDTAction;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ManweiSDK {
	private static ManweiSDK instance = null;
	String tag = "ManweiSDK";
	private Activity activity;

	private int appId;
	static boolean initFlag = false;
	/**
	 * Gates every AppLog report in this class together with isContainTouTiao. It starts true and
	 * nothing here changes it.
	 */
	public static boolean isPermission = true;

	/**
	 * Set by initTTSDK: true only when TouTiao_gameName is present and non-empty.
	 */
	public static boolean isContainTouTiao = false;

	/**
	 * AppLog channel read from TouTiao_channle and sent with each login and register event. It
	 * stays null until initTTSDK finds a game name.
	 */
	public static String channle;
	private String gameName;
	/**
	 * Read only in checkOrder, so GDT purchase reports in reportPurchase cannot happen before an
	 * order has been checked.
	 */
	String gdtActionSetId;
	/**
	 * Holds registerTime as a yyyyMMdd number. It is null until initWithActivity runs, so
	 * loginResponse and reportPurchase need an initialised instance.
	 */
	SharedPreferences prefs;

	ManweiState state = ManweiState.StateDefault;

	private ManweiSDK() {
	}

	/**
	 * Formats a millisecond time as yyyyMMdd in the default time zone and parses it as an integer.
	 * Two times therefore give equal keys exactly when they fall on the same local day.
	 */
	private static int toDateKey(long time) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		return Integer.parseInt(formatter.format(new Date(time)));
	}

	static void setInitFlag() {
		initFlag = true;
	}

	/**
	 * Every init path ends here: it binds the activity, registers ManweiActivityCallback with
	 * MLSDK and reports code 1. Calling it again replaces the activity and the callback.
	 */
	private void initWithActivity(Activity activity) {
		this.activity = activity;
		prefs = this.activity.getSharedPreferences("AccountVists", 0);
		MLSDK.getInstance().setActivityCallback(new ManweiActivityCallback(this));
		initFlag = false;
		state = ManweiState.StateInited;
		MLSDK.getInstance().onResult(1, "init success");
	}

	// Purchases are only reported for accounts registered on the current day.
	static void reportPurchase(ManweiSDK sdk, String result) {
		try {
			// The order sits as a JSON string under data.data, so it is parsed twice. If any level
			// is missing, the method throws and nothing is reported.
			String orderData = new JSONObject(result).getJSONObject("data").getString("data");
			JSONObject order = new JSONObject(orderData);
			// Defaults to 0 when no registration was stored. That never equals a date key, so such
			// accounts report nothing.
			int registerTime = sdk.prefs.getInt("registerTime", 0);
			int today = toDateKey(System.currentTimeMillis());
			// AppLog takes priority: when it is enabled, GDT is not reported even if it is
			// configured.
			if (isPermission && isContainTouTiao && registerTime == today) {
				Log.e(sdk.tag, "头条上报成功");
				// Integer division drops the remainder, so an amount of 650 is reported as 6. The
				// GDT branch below sends the raw amount instead.
				GameReportHelper.onEventPurchase("gift", order.optString("productName"), order.optString("productId"),
						1, "wechat", "¥", true, order.optInt("amount") / 100);
			} else if (sdk.gdtActionSetId != null && sdk.gdtActionSetId.length() > 0 && registerTime == today) {
				JSONObject actionParam = new JSONObject();
				Log.d(sdk.tag, "GDT REPORT");
				try {
					Log.d(sdk.tag, "GDT REPORT：" + order.optString("productId") + order.optString("productName"));
					actionParam.put("value", order.optInt("amount"));
					GDTAction.logAction("PURCHASE", actionParam);
					Log.d(sdk.tag, "GDTAction REPORT");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static ManweiSDK getInstance() {

		if (instance == null) {
			instance = new ManweiSDK();
		}
		return instance;
	}


	/**
	 * The message code OrderCheckRunnable puts on each confirmed order it sends to handler.
	 */
	final int checkOrderWhat = 100100;
	/**
	 * Synchronised because checkOrder adds from the caller's thread while OrderCheckRunnable reads
	 * and removes on its own thread.
	 */
	List pendingOrders = Collections.synchronizedList(new ArrayList<OrderFind>());
	/**
	 * Built with the instance, so it binds to the looper of the thread that first calls
	 * getInstance.
	 */
	Handler handler = new ManweiHandler(this);

	public void checkOrder(MLPayParams data) {
		Log.d(tag, "checkOrder");

		MLSDKParams sdkParams = MLSDK.getInstance().getSDKParams();
		gdtActionSetId = sdkParams.getString("GDT_USER_ACTION_SET_ID");
		String ttChannle = sdkParams.getString("TouTiao_channle");

		// Orders are queued only when a GDT action set or an AppLog channel is configured.
		if (gdtActionSetId.length() > 0 || ttChannle.length() > 0) {
			pendingOrders.add(new OrderFind(data.getOrderID()));
			// A polling thread starts only when the list goes from empty to one entry. Later
			// orders join the running poller's list.
			if (pendingOrders.size() == 1) {
				new Thread(new OrderCheckRunnable(this)).start();
			}
		}
	}

	public void exit() {
		MLSDK.getInstance().runOnMainThread(new ManweiExitRunnable(this));
	}

	public void initSDK(Activity activity, MLSDKParams sdkParams) {
		initWithActivity(activity);
		// initWithActivity reports success before AppLog is set up.
		initTTSDK(sdkParams);

	}

	public void initTTSDK(MLSDKParams mlSDKParams) {

		try {
			if (mlSDKParams != null) {
				if (mlSDKParams.contains("TouTiao_gameName")) {
					// A null or empty game name disables AppLog, just as a missing key does.
					if (mlSDKParams.getString("TouTiao_gameName") == null || mlSDKParams.getString("TouTiao_gameName").length() <= 0) {
						isContainTouTiao = false;
					} else {
						isContainTouTiao = true;
						// Re-reads the string's ISO-8859-1 bytes as UTF-8; gameName is only used
						// in the log line below.
						gameName = new String(mlSDKParams.getString("TouTiao_gameName").getBytes("ISO-8859-1"), "utf-8");
						channle = mlSDKParams.getString("TouTiao_channle");
						appId = mlSDKParams.getInt("TouTiao_appid");
						if (isContainTouTiao && isPermission) {
							Log.d(tag, "gameName:" + gameName + "   channle:" + channle + " appid:" + appId);
							InitConfig config = new InitConfig(Integer.toString(appId), channle);
							config.setUriConfig(0);

							AppLog.setEnableLog(false);
							config.setEnablePlay(true);
							AppLog.init(MLSDK.getInstance().getApplication(), config);

						}
					}
				} else {
					Log.e(tag, "TouTiao_gameName is null");
					isContainTouTiao = false;
				}
			} else {
				Log.e(tag, "TouTiao_gameName is null");
				isContainTouTiao = false;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isInited() {
		// Compares enum positions, so any state declared after StateInited also counts as
		// initialised.
		return state.ordinal() >= ManweiState.StateInited.ordinal();
	}

	public boolean isLogined() {
		return state.ordinal() >= ManweiState.StateLogined.ordinal();
	}

	public void login() {
		boolean isTop = false;

		// Before init, this only initialises with MLSDK's activity (the login fails without one)
		// and opens no login screen, so a second call is needed.
		if (!isInited()) {
			if (MLSDK.getInstance().getContext() == null) {
				// Code 5 is the same login-failure code that LoginCallback reports.
				MLSDK.getInstance().onResult(5, "Login fail");
			} else {
				initWithActivity(MLSDK.getInstance().getContext());
			}
		} else {
			if (MLSDK.getInstance().getContext() != null) {
				ActivityManager am = (ActivityManager) MLSDK.getInstance().getContext().getSystemService(android.content.Context.ACTIVITY_SERVICE);
				// Reads the top activity of the foreground task. If the MelreDor login screen is
				// already on top, no second login is opened.
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				Log.d("classname", "isTopActivity = " + cn.getClassName());
				if (cn.getClassName().contains("com.manling.account.Login")) {
					isTop = true;
				} else {
					isTop = false;
				}
				Log.d("classname", "isTop = " + isTop);
			}

			if (!isTop) {
				state = ManweiState.StateLogin;
				// Uses the activity bound at init, not MLSDK's current one.
				MelreDor.Login(activity, new LoginCallback(this));
			}
		}
	}

	public void toChannelPayExt(Activity activity, MLPayParams data, Map uid) {
		MelreDorPay.getInstance().toGetOrder(activity, data, uid);
	}

	public void loginResponse(String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			int regFlag = jsonObj.optInt("regFlag");
			String uid = jsonObj.optString("userId");
			Log.d("Register", "Register:" + regFlag);
			// Only a new registration overwrites registerTime. Later logins keep the stored day,
			// so purchase reports stop once that day has passed.
			if (regFlag == 1) {
				prefs.edit().putInt("registerTime", toDateKey(System.currentTimeMillis())).commit();
				if (isPermission && isContainTouTiao) {
					AppLog.setUserUniqueID(uid);
					GameReportHelper.onEventRegister(channle, true);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void logout(int result) {
		// Only a logged-in user with result 1 is logged out; any other call does nothing.
		if (isLogined() && result == 1) {
			state = ManweiState.StateInited;
			// Clears the AppLog user ID without checking isPermission, unlike the reporting calls.
			if (isContainTouTiao) {
				AppLog.setUserUniqueID(null);
			}


			MLSDK.getInstance().onLogout();

		}
	}


	public void realNameRegister(MLRealNameInfoListener mlRealNameInfoListener) {
		if (mlRealNameInfoListener == null) {
			Log.e(tag, "realNameRegister fail:listener is null");
			return;
		}

		// Always answers true with the fixed value 17, without any check.
		mlRealNameInfoListener.onRealNameResult(true, 17);
	}

	public void submitExtraData(MLUserExtraData data) {
		Log.d(tag, "submitExtraData");
		// Logs either the server name or, when it is empty, the event, server and role from the
		// map. Nothing else is done with the data.
		if (data.getServerName() != null && data.getServerName().length() > 0) {
			Log.d(tag, "serverName:" + data.getServerName());
		} else {
			Map<String, String> map = data.getMapUserExtraData();
			Log.d(tag, "eventName:" + map.get("eventName"));
			Log.d(tag, "serviceId:" + map.get("serverId"));
			Log.d(tag, "roleId:" + map.get("roleId"));
		}
	}
}
