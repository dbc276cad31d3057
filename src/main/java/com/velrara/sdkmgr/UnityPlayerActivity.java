/*
 * Hosts the Unity player in a full-screen activity and acts as the bridge through which Unity
 * script calls reach the SDK plugins and analytics. onCreate builds the player, then initializes
 * the SDK entry and the base and special plugins, sends the app-start event and starts crash
 * reporting; later bridge methods assume this has run. Lifecycle callbacks, input events and
 * memory signals are passed on to mUnityPlayer, and most lifecycle callbacks also go to the
 * Ourpalm_Entry singleton, so both stay in step with the activity. Results flow back to Unity
 * through the plugins or, for request code 10001, through UnitySendMessage.
 */
package com.velrara.sdkmgr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import ourpalm.android.pay.Ourpalm_Entry;

public class UnityPlayerActivity extends Activity implements
		IUnityPlayerLifecycleEvents {
	// 日志输出标签
	private static final String TAG = "QJS";

	// Unity主接口
	protected UnityPlayer mUnityPlayer;

	/**
	 * Hook for subclasses to rewrite the "unity" intent extra before the player is built. This
	 * version returns it unchanged, including null when the extra is absent.
	 */
	protected String updateUnityCommandLineArguments(String cmdLine) {
		return cmdLine;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 是否添加无标题栏属性变量
		boolean bAddNoTitle = true;
		// 添加无标题栏属性
		if (bAddNoTitle) {
			// Must run before setContentView adds the player view, because window features can't
			// be requested once content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		String cmdLine = updateUnityCommandLineArguments(getIntent()
				.getStringExtra("unity"));

		// Writes the hook's result back into the intent, so a value replaced by a subclass is the
		// one in place when the player is constructed.
		getIntent().putExtra("unity", cmdLine);

		// The activity is both host and lifecycle listener, so unload and quit reach
		// onUnityPlayerUnloaded and onUnityPlayerQuitted below. Every later use of mUnityPlayer
		// relies on this line having run.
		mUnityPlayer = new UnityPlayer(this, this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// 初始化联运组
		Ourpalm_Entry.getInstance(this).SetLogs(false);
		// 跨平台平台统一初始化
		OurpalmBasePlugin.Init(this);
		// Both plugins are initialized before the first analytics event is sent on the next line.
		OurpalmSpecialPlugin.Init(this);
	    AnalysisEvent.SendGameInfoLog("OpenApp", "启动游戏");
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}

	public void requestPermissionAPI() {
		Log.d(TAG, "permi log is allowed");
	}

	@Override
	public void onUnityPlayerUnloaded() {
		// Unloading only sends the task to the back; the activity and the process stay alive.
		moveTaskToBack(true);
	}

	@Override
	public void onUnityPlayerQuitted() {
		// Quitting ends the whole process at once, so no further lifecycle callbacks run after
		// this.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void Login() {
		Log.d(TAG, "permission log is allowed");
		// Failures of the analytics call are swallowed so that the SDK login below still starts.
		try {
			AnalysisEvent.SendGameInfoLog("CallSdk", "SDK成功调起");
		} catch (Exception e) {
		}
		OurpalmBasePlugin.Login(this);

	}

	public void LoginOut() {
		OurpalmBasePlugin.Logout(this);
	}

	public void Pay(String orderInfo) {
		OurpalmBasePlugin.pay(this, orderInfo);
	}

	public boolean GCVoicePersionCheck() {
		PackageManager pm = getPackageManager();
		// Checks whether RECORD_AUDIO is granted to this app's own package. It only reads the
		// current state and never prompts the user.
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
				"android.permission.RECORD_AUDIO", getPackageName()));
		return permission;
	}

	public void OnAppQuit() {
		OurpalmBasePlugin.OnAppQuit(this);
	}

	public void ReLogin() {
		// Makes the same logout call as LoginOut.
		OurpalmBasePlugin.Logout(this);
	}

	public void ShowUserCenter(String msg) {
		OurpalmBasePlugin.ShowUserCenter(this, msg);
	}

	public void EnterGame(String msg) {
		// EnterGame and CreateRole pass the caller's message to SetGameInfo and differ only in the
		// code: 2 here, 1 for CreateRole.
		OurpalmBasePlugin.SetGameInfo(this, msg, 2);
	}

	public void CreateRole(String msg) {
		OurpalmBasePlugin.SetGameInfo(this, msg, 1);
	}

	public void UserUpLevelCallBack(String msg) {
		OurpalmBasePlugin.UserUpLevelCallBack(this, msg);
	}

	public void AccountRegister() {

	}

	public void AccountLogin() {

	}

	public void tutorial_complete() {
	}

	public void UpdateGame() {
	}
	//游戏行为上报
	public void GameInfoAnalysisEvent(String eventdetail, String desc){
		Log.d(TAG, "upa eventdetail="+eventdetail+",desc="+desc);
		// The two-argument form reaches the overload that fixes detail to "begin".
		AnalysisEvent.SendGameInfoLog(eventdetail, desc);
	}
	public void GameInfoAnalysisEvent(String id, String actName, String detail){
		Log.d(TAG, "upa actId="+id+",actName="+actName+",detail="+detail);
		AnalysisEvent.SendGameInfoLog(id, actName,detail);
	}
	public void FBShare(String title, String context, String url) {
		OurpalmSpecialPlugin.FBShare(title, context, url);
	}

	public void FBShareImg(String imagepath) {
		OurpalmSpecialPlugin.PhotoShare(imagepath);
	}

	public void FBPlayGameFriend() {
		OurpalmSpecialPlugin.FBPlayGameFriend(this);
	}

	public void UnFBPlayGameFriend() {
		OurpalmSpecialPlugin.UnFBPlayGameFriend(this);
	}

	public void FB_GetFriendList_previous() {
		OurpalmSpecialPlugin.FB_GetFriendList_previous(this);
	}

	public void FB_GetFriendList_next() {
		OurpalmSpecialPlugin.FB_GetFriendList_next(this);
	}

	/**
	 * @param message
	 *            要邀请的话
	 * @param idArray
	 *            要邀请的好友id，用逗号分开
	 */
	public void InviteFBFriend(String message, String idArray) {
		OurpalmSpecialPlugin.InviteFBFriend(this, message, idArray);
	}

	/*** 游戏数据分析 **/
	public void LoadResource() {
		try {
			AnalysisEvent.LoadResource();
		} catch (Exception e) {
			Log.d(TAG, "LoadResource  error " + Log.getStackTraceString(e));
		}
	}

	/*** 游戏数据分析 **/
	public void SelectServer() {
		try {
			AnalysisEvent.SelectServer();
		} catch (Exception e) {
			Log.d(TAG, "SelectServer  error " + Log.getStackTraceString(e));
		}
	}

	/** 获取充值钻石数 **/
	public void GetTotalMoney() {
		OurpalmSpecialPlugin.GetTotalMoney(this);
	}

	/** 进入SVIP界面 **/
	public void OpenSVIPage() {
		OurpalmSpecialPlugin.OpenSVIPage(this);
	}

	/** 问题提交页面 **/
	public void AskQuestionPage(String userLevel, String userName) {
		OurpalmSpecialPlugin.AskQuestionPage(this, userLevel, userName);
	}

	public void OpenQQSession(String roleVipLv, String roleName, String roleLv) {
		OurpalmSpecialPlugin.OpenQQSession(this, roleVipLv, roleName, roleLv);
	}

	public void OpenCSPage() {
		OurpalmSpecialPlugin.OpenCSPage(this);
	}
	public void SinaWeiBoShare(String imagePath){
		OurpalmSpecialPlugin.SinaWeiBoShare(this, imagePath);
	}
	public void WeiXinShare(String imagePath,int type){
		OurpalmSpecialPlugin.WeiXinShare(this, imagePath, type);
	}
	public void XGBindTag(String tagName) {
		Log.d(TAG, "XGBindTag tagName=" + tagName);
		// Any comma switches to the multi-tag call. "vip" goes to XGSingleTag, while "vip,pay"
		// goes to XGMultiTag as one whole string. tagName must not be null.
		if (!tagName.contains(",")) {
			OurpalmSpecialPlugin.XGSingleTag(this, tagName);
		} else {
			OurpalmSpecialPlugin.XGMultiTag(this, tagName);
		}
	}

	public void XGUnbindTag(String tagName) {
		Log.d(TAG, "XGUnbindTag tagName=" + tagName);
		// Same single-or-multi split as XGBindTag, used for removal.
		if (!tagName.contains(",")) {
			OurpalmSpecialPlugin.XGUnSingleTag(this, tagName);
		} else {
			OurpalmSpecialPlugin.XGUnMultiTag(this, tagName);
		}
	}

	public String XGGetDeviceToken() {
		return "";
	}

	public void XGClearTags() {
		Log.d(TAG, "XGClearTags is called");
	}

	/** 信鸽推送接口 添加标签 **/
	public void XGAddTags(String tagName) {
		Log.d(TAG, "XGAddTags tagName="+tagName);
		OurpalmSpecialPlugin.XGAddMultiTag(this,tagName);
	}

	@Override
	 public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		 super.onRequestPermissionsResult(requestCode,permissions, grantResults);
	Ourpalm_Entry.getInstance(this).Ourpalm_onRequestPermissionsResult(requestCode,
					permissions, grantResults);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes later getIntent calls see the new one; it is then
		// handed to the player and the SDK.
		setIntent(intent);
		mUnityPlayer.newIntent(intent);
		Ourpalm_Entry.getInstance(this).Ourpalm_onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Teardown runs the SDK first, then the player, then the framework, which is the reverse
		// of the start order in onCreate.
		Ourpalm_Entry.getInstance(this).Ourpalm_onDestroy();

		mUnityPlayer.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The framework callback runs first, then the player pauses, then the SDK is told.
		// onResume keeps the same order.
		super.onPause();
		mUnityPlayer.pause();
		Ourpalm_Entry.getInstance(this).Ourpalm_onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		Ourpalm_Entry.getInstance(this).Ourpalm_onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Ourpalm_Entry.getInstance(this).Ourpalm_onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Ourpalm_Entry.getInstance(this).Ourpalm_onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Ourpalm_Entry.getInstance(this).Ourpalm_onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 is reported to Unity, as "requestCode_resultCode". For example,
        // RESULT_OK (-1) gives "10001_-1", sent to OnStartTTSCallback on SdkPluginLayer. Every
        // result, this one included, still goes to super and to the SDK.
        if (requestCode == 10001) {
            String obj = requestCode + "_" + resultCode;
            Log.d("TTS", "onActivityResult:" + obj);
            UnityPlayer.UnitySendMessage("SdkPluginLayer","OnStartTTSCallback", obj);
        }
		super.onActivityResult(requestCode, resultCode, data);
		Ourpalm_Entry.getInstance(this).Ourpalm_onActivityResult(requestCode,
				resultCode, data);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Unlike onTrimMemory, every low-memory call reaches the player.
		mUnityPlayer.lowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only this level is passed to the player.
		if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL)
			mUnityPlayer.lowMemory();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The player and the SDK both receive the new configuration after the framework has
		// applied it.
		mUnityPlayer.configurationChanged(newConfig);
		Ourpalm_Entry.getInstance(this).Ourpalm_onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE goes straight to the player. Other actions take normal dispatch and
		// arrive at onKeyDown or onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The player's result is returned unchanged and super is not called, so the activity's
		// default key handling is skipped; onKeyDown works the same way.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch and generic motion events go to the player in the same way, bypassing the
		// activity's default handling.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	public void GiftExchange(String title, String url, String coupon) {
		OurpalmBasePlugin.GiftExchange(this, title, url, coupon);
	}

	public void OpenActivityNoticeWebView() {
		OurpalmBasePlugin.OpenActivityNoticeWebView(this);
	}

	public void GetPushToken() {
		OurpalmBasePlugin.GetPushToken(this);
	}

	public void EnterServiceQuestion() {
		OurpalmBasePlugin.EnterServiceQuestion();
	}

	public void GetNewReplyInfo() {
		OurpalmBasePlugin.GetNewReplyInfo();
	}

	public String GetServiceId() {
		return OurpalmBasePlugin.GetServiceId(this);
	}
	
	public String GetServiceCode() {
		return OurpalmBasePlugin.GetServiceCode(this);
	}
	
	public String GetChannelId() {
		return OurpalmBasePlugin.GetChannelId(this);
	}
	
	public void GetEnableInterface() {
		OurpalmBasePlugin.GetEnableInterface();
	}
	
	public void isBindPhone() {
		OurpalmBasePlugin.isBindPhone(this);
	}
	
	public void getVerifyCode(String phonenumber) {
		OurpalmBasePlugin.getVerifyCode(this, phonenumber);
	}
	
	public void collectUserPhoneNumber(String phonenumber, String SmsCode) {
		OurpalmBasePlugin.collectUserPhoneNumber(this, phonenumber, SmsCode);
	}
	// 获取第一张内卡的IME码
	 @SuppressLint("MissingPermission")
	public String IMEIOne() {
		 String mIMEIOne = "";
		 try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			Method method = telephonyManager .getClass().getMethod("getDeviceId", int.class);
			mIMEIOne = telephonyManager.getDeviceId();
			// Null and empty ids both become "", so callers only need to test for an empty string.
			if (TextUtils.isEmpty(mIMEIOne)) {
				mIMEIOne = "";
			}
		 }catch(NoSuchMethodException | SecurityException e) {
			 Log.d("tmsk", "IMEIOne error "+ e.getMessage());
		 }
		return mIMEIOne;
	}
	 
	 // 获取第二张内卡的IME码
	public String IMEITwo() {
		String mIMEITwo = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			Method method = telephonyManager
					.getClass()
					.getMethod("getDeviceId", int.class);
			// Calls getDeviceId(int) by reflection with slot index 1, the second SIM slot. A
			// missing method, a denied permission or any other failure is caught below and leaves
			// "" as the result.
			mIMEITwo = (String) method.invoke(telephonyManager, 1);
			if (TextUtils.isEmpty(mIMEITwo)) {
				mIMEITwo = "";
			}
		} catch (Exception e) {
			Log.d("tmsk", "IMEITwo error " + e.getMessage());
		}
		return mIMEITwo;
	}
}
