/*
 * Forwards game events from the Unity side to the SDK entry singleton as analytics, game-info or
 * channel-spread logs. Each method builds a fresh parameter map or event name and passes it to
 * Ourpalm_Entry.getInstance bound to UnityPlayer.currentActivity, so every call needs the Unity
 * activity to exist. No state is kept between calls. The three channel-spread methods catch and
 * log any Exception, while the other SDK calls let exceptions reach the caller.
 */
package com.velrara.sdkmgr;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ourpalm.android.pay.Ourpalm_Entry;

public class AnalysisEvent {
	private static final String TAG = "QJS";

	/** 游戏注册 ----注册 **/
	public static void RegisterLog(String userId, String registerMethod) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("method", registerMethod);
		Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_SendAnalyticsInfoLog("registration", params);
	}

	/** 游戏登入 ---登录 **/
	public static void LoginLog(String userId, String loginMethod) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("method", loginMethod);
		Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_SendAnalyticsInfoLog("login", params);
	}

	public static void Tutorial_completeLog() {
	}

	/**
	 * orderInfo is the order's JSON string. It must carry goodName, goodId, currency and
	 * paymoney.
	 */
	public static void PurchaseLog(String orderInfo) {

		// Fields default to empty strings, so a parse failure still sends a purchase event. Keys
		// read before the failing one keep their values, and later ones stay empty.
		String contentName = "", payPrice = "", cpProductId = "", contentType = "";

		try {
			JSONObject jsonObject = new JSONObject(orderInfo);
			contentName = jsonObject.getString("goodName");
			cpProductId = jsonObject.getString("goodId");
			contentType = jsonObject.getString("currency");
			// The price is sent as a string of paymoney times 100: {"paymoney":6} gives "600". A
			// missing or non-numeric paymoney throws JSONException here and leaves price as "".
			payPrice = jsonObject.getInt("paymoney")* 100 + "";
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, Object> mlog = new HashMap<String, Object>();
		mlog.put("content_name", contentName);
		mlog.put("content_id", cpProductId);
		// Quantity is fixed at 1 and currency at CNY whatever the order JSON says. The order's own
		// currency field goes to content_type instead.
		mlog.put("content_num", 1);
		mlog.put("content_type", contentType);
		mlog.put("price", payPrice);
		mlog.put("currency", "CNY");
		mlog.put("payType", "第三方支付");

		Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_SendAnalyticsInfoLog("purchase", mlog);
	}

	public static void UpdateGameLog() {
	}

	public static void LevelUpLog(String errorMessage) {
	}

	/** 游戏启动log **/
	public static void OpenAppLog() {

	}

	public static void TrackPropChangeLog(int changeType, int changeItemId, String changeItemName, String changeItemCount,
			String changeReason) {
	}

	/**
	 * Sends a role-act game-info log under code 1003, with role and VIP level fixed at "0" and
	 * detail fixed at "begin". The three-argument overload below differs only in taking detail
	 * from the caller.
	 */
	public static void SendGameInfoLog(String id, String actName){
		Log.d(TAG, "analysis Event actId="+id+",actName="+actName);
		HashMap<String, Object> params = new HashMap<String, Object>();
	    params.put("roleLevel", "0");//角色当前等级
	    params.put("roleVipLevel", "0");
	    params.put("actId", id);//行为ID
	    params.put("actName",actName);//行为名称
	    params.put("detail","begin");//细节
		Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_SendGameInfoLog("1003", "role-act", params);
	}
	
	public static void SendGameInfoLog(String id, String actName,String detail){
		Log.d(TAG, "analysis Event actId="+id+",actName="+actName+",detail="+detail);
		HashMap<String, Object> params = new HashMap<String, Object>();
	    params.put("roleLevel", "0");//角色当前等级
	    params.put("roleVipLevel", "0");
	    params.put("actId", id);//行为ID
	    params.put("actName",actName);//行为名称
	    params.put("detail",detail);//细节
	    Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_SendGameInfoLog("1003", "role-act", params);
	}
	public static void LoadResource() {
		try {
			Log.d(TAG, "Log is LOAD_RESOURCE");
			Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_Channel_Spreads("LOAD_RESOURCE");
		} catch (Exception e) {
			Log.d(TAG, "LOAD_RESOURCE  error " + Log.getStackTraceString(e));
		}
	}

	public static void LoginGame() {
		try {
			Log.d(TAG, "Log is LOGIN_GAME");
			Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_Channel_Spreads("LOGIN_GAME");
		} catch (Exception e) {
			Log.d(TAG, "LoginGame  error " + Log.getStackTraceString(e));
		}
	}

	public static void SelectServer() {
		try {
			Log.d(TAG, "Log is SELECT_SERVER");
			Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_Channel_Spreads("SELECT_SERVER");
		} catch (Exception e) {
			Log.d(TAG, "SELECT_SERVER  error " + Log.getStackTraceString(e));
		}
	}
}
