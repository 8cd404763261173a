/*
 * Reports app start, login, registration and purchase actions to the GDTAction tracking library.
 * onApplicationCreate calls GDTAction.init with the action-set ID and secret from the SDK
 * parameters. initSDK then requests the phone-state permission, registers an activity callback and
 * reports success through MLSDK.onResult. Every report is gated on the static APP_GET_PERMESSION
 * flag, which the permission callback updates. The user ID kept by loginResponse is reused as
 * outer_action_id in purchase reports.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.qq.gdt.action.GDTAction;

import org.json.JSONException;
import org.json.JSONObject;

public class GDTSDK {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GDTSDK instance = null;
	private String TAG = "GDTSDK";

	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined,
	}


	/**
	 * Only initSDK assigns this, setting it to StateInited; none of the login states are set
	 * anywhere in this class.
	 */
	private SDKState state = SDKState.StateDefault;
    private String userId;
    private MLPayParams payData;

    private GDTSDK() {
    }

    public static GDTSDK getInstance() {
		if (instance == null) {
			instance = new GDTSDK();
		}
		return instance;
	}

	private String gdt_AppKey;
    private String gdt_AppSecret;
	public void onApplicationCreate(MLSDKParams sdkParams) {
		// The action-set ID is what GDTAction.init receives as its key, together with the secret
		// read on the next line.
		gdt_AppKey = sdkParams.getString("GDT_USER_ACTION_SET_ID");
		gdt_AppSecret = sdkParams.getString("GDT_APP_SECRET_KEY");
		Log.e(TAG,MLSDK.getInstance().getApplication()+"\n" +
				"gdt_AppKey:" + gdt_AppKey);
		GDTAction.init(MLSDK.getInstance().getApplication(), gdt_AppKey, gdt_AppSecret);
	}

	private void parseSDKParams(MLSDKParams sdkParams) {
	}

	public void initSDK(MLSDKParams sdkParams) {

		parseSDKParams(sdkParams);

		Log.e("GDT_YY", APP_GET_PERMESSION + "");
		if (MLSDK.getInstance().getContext() != null) {
			// The permission is requested only when MLSDK has an activity. The grant or refusal
			// arrives later through the callback registered below, so the START_APP report just
			// after still uses the flag's current value.
			askPermission(MLSDK.getInstance().getContext(), new String[]{"android.permission.READ_PHONE_STATE"});
		}

		if (APP_GET_PERMESSION) {
			GDTAction.logAction("START_APP");
		}


		// The callback re-reports START_APP on every resume and keeps the shared permission flag
		// current.
		MLSDK.getInstance().setActivityCallback(new MLActivityCallbackAdapter(){

			@Override
			public void onResume(){
				super.onResume();
				Log.e(TAG,"onResume");
				if (APP_GET_PERMESSION) {
					GDTAction.logAction("START_APP");
				}
			}

			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				if (requestCode == REQUEST_CODE_YSDK) {
					// Any single denied permission sets the flag to false. An empty result array
					// falls through to true.
					for (int result : grantResults) {
						if (result != PackageManager.PERMISSION_GRANTED) {
							APP_GET_PERMESSION = false;
							return;
						}
					}
					APP_GET_PERMESSION = true;
				}
			}

		});

		state = SDKState.StateInited;
		Log.e(TAG,"YSDK init");
		// Result code 1 tells MLSDK that init succeeded.
		MLSDK.getInstance().onResult(1, "init suc");
	}

	public void login() {
		Log.d(TAG, "login");
		if (APP_GET_PERMESSION) {
			GDTAction.logAction("LOGIN");
		}
	}

	public void loginResponse(String result) {
        Log.d(TAG, "loginResponse");
        try {
            JSONObject jsonObj = new JSONObject(result);
            int regFlag = jsonObj.optInt("regFlag");
            String userId = jsonObj.optString("userId");
            // An empty or missing userId keeps the previous value, so later reports still carry
            // the last known user.
            if (userId != null && userId.length() > 0)
                this.userId = userId;
            // If no response has ever carried an ID, this passes null.
            GDTAction.setUserUniqueId(this.userId);
            // optInt returns 0 for a missing key, so a response without regFlag is never reported
            // as a registration.
            if (regFlag == 1 && APP_GET_PERMESSION) {
                JSONObject actionParam = new JSONObject();
                actionParam.put("outer_action_id", this.userId);
                GDTAction.logAction("REGISTER", actionParam);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void pay(MLPayParams payData) {
        Log.e(TAG, "pay(PayParams data) extension=" + payData.getExtension() + ";orderId=" + payData.getOrderID());
        this.payData = payData;
        if (APP_GET_PERMESSION) {
            try {
                JSONObject actionParam = new JSONObject();
                actionParam.put("productID", this.payData.getProductId());
                actionParam.put("productName", this.payData.getProductName());
                actionParam.put("extension", this.payData.getExtension());
                actionParam.put("value", this.payData.getPrice());
                // This is null if no login response carried an ID. JSONObject.put with a null
                // value removes the key, so outer_action_id is then simply absent.
                actionParam.put("outer_action_id", userId);
                GDTAction.logAction("PURCHASE", actionParam);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Starts as true, so reports go out before any permission result arrives. Only the callback
	 * for request code 1000 changes it.
	 */
	public static boolean APP_GET_PERMESSION = true;
	
	/**
	 * Matched in onRequestPermissionsResult so that results for other requests leave the flag
	 * alone.
	 */
	private int REQUEST_CODE_YSDK =  1000;



	public void showTip(final String tip) {
		// Posted to the main thread because a Toast must be shown from it.
		MLSDK.getInstance().runOnMainThread(new Runnable() {
			public void run() {
				Toast.makeText(MLSDK.getInstance().getContext(), tip, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 申请权限
	 */
	public void askPermission(Activity activity, String[] permissions) {
		// Below API 23, permissions are granted at install time, so nothing is requested.
		if (Build.VERSION.SDK_INT>=23&&!hasPermission(activity,permissions)){
			ActivityCompat.requestPermissions(activity,permissions, REQUEST_CODE_YSDK);
		}
	}
	/**
	 * 检查权限
	 */
	public static boolean hasPermission(Activity activity, String[] permissions){
		// Returns true for an empty array and on any version below 23.
		if (Build.VERSION.SDK_INT>=23) {
			for (String permission : permissions) {
				if (ContextCompat.checkSelfPermission(activity,permission)
						!= PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

}
