/*
 * Bridges a Unity game to an Android publisher SDK: Unity calls these static methods with an
 * Activity and, for most, a JSON string, and each one forwards the parsed values to an SDK entry
 * point, mostly after hopping to the UI thread. Results arrive later through SDK callback objects.
 * These callbacks answer Unity through UnityPlayer.UnitySendMessage, using object and method names
 * from TmskConfig, and record analytics through AnalysisEvent. Init has to run first, because the
 * listener it registers is where login, account switch, logout and exit events arrive. The login
 * token and user fields are kept in static fields that those callbacks overwrite. Phone binding
 * and customer-service calls go to separate SDK entries and reply with a Unity message or a Toast.
 */
package com.velrara.sdkmgr;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ourpalm.android.bindphone.Ourpalm_BindPhone_Entry;
import ourpalm.android.callback.Ourpalm_CallBackListener;
import ourpalm.android.callback.Ourpalm_GiftExchangeCallBack;
import ourpalm.android.callback.Ourpalm_PaymentCallBack;
import ourpalm.android.callback.Ourpalm_PushCallBack;
import ourpalm.android.opservice.Ourpalm_OpService_Entry;
import ourpalm.android.pay.Ourpalm_Entry;
import ourpalm.android.servicecode.entry.Ourpalm_ServiceCode_Entry;
import ourpalm.tools.android.thinkinganalytics.Ourpalm_ThinkingAnalytics_Entry;

public class OurpalmBasePlugin
{
	private static final String TAG = "QJS";

	private static final String gameVer = "1.0.0";
	private static final String gameResVer = "0001";

	/**
	 * Token and user fields are overwritten by each successful login or account switch, and read
	 * from userInfo keys userId and userName; only the token goes to Unity, as "sid".
	 */
	private static String Ourpalm_Token = "";
	private static String Ourpalm_UNAME = "";
	private static String Ourpalm_UID = "";
	
	/**
	 * Becomes true only inside the init-success callback, so it blocks a second Init only after
	 * the SDK has reported success.
	 */
	static boolean isInit = false;

	//初始化
	public static void Init(final Activity act) 
	{	
		Log.d("qjs", "qjs init sdk");
		if (!isInit)
		{
			// Init runs on the UI thread, and the listener built here is the one that later
			// receives every login, switch, logout and exit callback.
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Ourpalm_Entry.getInstance(act).Ourpalm_Init("1", TmskConfig.GetVersion(act), "", new Ourpalm_CallBackListener() {
					@Override
					//切换账号成功回调
					public void Ourpalm_SwitchingAccount(boolean Success, String tokenId, String userInfo)
					{
						Log.d(TAG, "Log is SwitchingAccount ");
						if (Success)
						{
							try {
								// Unity is told to log out the old account before it gets the new
								// account's login payload below, so it sees the logout first and
								// then the login.
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityLoginOutFunc,"");
								String cp_platname = TmskConfig.GetPlatName();
								String cp_gameid = TmskConfig.GetGameId();
								
								Ourpalm_Token = tokenId;
								// userInfo must be JSON with userId, userName and loginType; if a
								// key is missing, the catch below runs after the logout message
								// was already sent, so Unity gets no login message.
								JSONObject json = new JSONObject(userInfo);
								Ourpalm_UID = json.getString("userId");
								Ourpalm_UNAME = json.getString("userName");
								
								/**
								 * 注册行为请上报分区及渠道，不用每次登陆上报
								 * */
								String loginType = json.getString("loginType");
								// 如果是注册
								if ( loginType.equals("speedyRegister") // 快速注册
										|| loginType.equals("commonRegister") // 普通注册
										|| loginType.equals("phoneRegister") // 手机号注册
										|| loginType.equals("thirdHiddenRegister") // 第三方注册
										|| loginType.equals("phoneVerifyCodeRegister")) { // 手机验证码注册

									// Only these five login types count as a registration; every
									// login, including a registration, is also logged as a login
									// just below.
									AnalysisEvent.RegisterLog(Ourpalm_UID, loginType);
								}
								//登陆上报
								AnalysisEvent.LoginLog(Ourpalm_UID, loginType);
								
								// Unity receives this as a string, for example
								// {"sid":"<token>","strPlatName":"<plat>","strAppId":"<game id>"}.
								JSONObject obj = new JSONObject();
								obj.put("sid",Ourpalm_Token);
								obj.put("strPlatName",cp_platname);
								obj.put("strAppId",cp_gameid);
								
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityLoginFunc,obj.toString());
								
								AnalysisEvent.SendGameInfoLog("SDKLogin", "SDK登陆成功");

								/**
								 * 登录游戏埋点
								 */
								AnalysisEvent.LoginGame();
							} catch (Exception e) {
								// This catch takes any exception, including one thrown by the
								// analytics calls after Unity has already received the login
								// message.
								Log.d(TAG, "SwitchingAccount  error " + Log.getStackTraceString(e));
							}
						}							
					}
					
					@Override
					public void Ourpalm_LogoutSuccess() {
						Log.d(TAG, "Log is Logout Success");
						// Unity is told about the logout, and then the SDK login screen is opened
						// again through Login, so the player goes straight back to sign-in.
						UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityLoginOutFunc,"");
						Login(act);
					}
					
					@Override
					public void Ourpalm_LogoutFail(int code) {
						// The failure is only logged, and Unity receives no message.
						Log.d(TAG, "Logout Fail code = " + code);
						
					}
					

					@Override
						//登录成功回调
						public void Ourpalm_LoginSuccess(String tokenId, String userInfo) {
							Log.d(TAG, "Log is LoginSuccess");
							try {
								String cp_platname = TmskConfig.GetPlatName();
								String cp_gameid = TmskConfig.GetGameId();
								
								Ourpalm_Token = tokenId;
								JSONObject json = new JSONObject(userInfo);
								Ourpalm_UID = json.getString("userId");
								Ourpalm_UNAME = json.getString("userName");

								/**
								 * 注册行为请上报分区及渠道，不用每次登陆上报
								 * */
								String loginType = json.getString("loginType");
								// 如果是注册
								if ( loginType.equals("speedyRegister") // 快速注册
								  || loginType.equals("commonRegister") // 普通注册
								  || loginType.equals("phoneRegister") // 手机号注册
								  || loginType.equals("thirdHiddenRegister") // 第三方注册
								  || loginType.equals("phoneVerifyCodeRegister")) { // 手机验证码注册

									AnalysisEvent.RegisterLog(Ourpalm_UID, loginType);
								}
								//登陆上报
								AnalysisEvent.LoginLog(Ourpalm_UID, loginType);

								JSONObject obj = new JSONObject();
								obj.put("sid",Ourpalm_Token);
								obj.put("strPlatName",cp_platname);
								obj.put("strAppId",cp_gameid);

								Log.d(TAG, "LoginSuccess  strPlatName = " + cp_platname + " strAppId = " + cp_gameid);
								
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityLoginFunc, obj.toString());
								
								AnalysisEvent.SendGameInfoLog("SDKLogin", "SDK登陆成功");

								/**
								 * 登录游戏埋点
								 */
								AnalysisEvent.LoginGame();
							} catch (JSONException e) {
								Log.d(TAG, "LoginSuccess  error " + Log.getStackTraceString(e));
							}
						}

						@Override
						//登录失败回调
						public void Ourpalm_LoginFail(int code)
						{
							// Nothing is sent to Unity on a login failure, so Unity must rely on
							// its own handling if no login message ever arrives.
							Log.d(TAG, "Login Fail code = " + code );
						}


						@Override
						//初始化成功回调
						public void Ourpalm_InitSuccess()
						{
							
							// The flag is set before the analytics block, so an error in that
							// block still leaves initialization marked as done.
							isInit = true;
							// The service code return value is discarded here; GetServiceCode
							// makes the same call when Unity needs the value.
							Ourpalm_ServiceCode_Entry.getInstance(act).Ourpalm_getServiceCode("");

							try {
								JSONObject info = new JSONObject();
								// Service id, channel id and channel name are set as super
								// properties before the init event is tracked, so that event and
								// later ones carry them.
								info.put("sdk_service_id", Ourpalm_Entry.getInstance(act).getServiceId());
								info.put("sdk_channel_id", Ourpalm_Entry.getInstance(act).getChannelId());
								info.put("sdk_channel_name", Ourpalm_Entry.getInstance(act).getChannelName());
								Ourpalm_ThinkingAnalytics_Entry.getThinkingAnalyticsSDK().setSuperProperties(info);
								Ourpalm_ThinkingAnalytics_Entry.getThinkingAnalyticsSDK().track("OurpalmSDKInit");
							} catch (Exception e) {
								Log.d(TAG, "Ourpalm_Init error" + e.getMessage());
							}
						}

						@Override
						//初始化失败回调
						public void Ourpalm_InitFail(int code)
						{
							Log.d(TAG, "Init Fail code = " + code );
						}

						@Override 
						//用户点击退出游戏按钮,提示退出回调
						public void Ourpalm_ExitGame() 
						{
							// The activity is finished and the process is then killed, so no code
							// after this callback runs.
							act.finish(); 
							android.os.Process.killProcess(android.os.Process.myPid());  
						}

						@Override
						public void Ourpalm_PayInventorySuccess(String arg0,String arg1) 
						{
							
						}
					});
				}
				});
			
		}

	}
	/**
	 * Opens the SDK login; the result is delivered to the listener registered in Init, not
	 * returned here.
	 */
	public static void Login(Activity act) 
	{
		final Activity temp = act;  
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{
			Log.d(TAG, "Log is Login ");
			Ourpalm_Entry.getInstance(temp).Ourpalm_Login();
        }
		});
	}
	
	public static void Logout(Activity act)
	{
		final Activity temp = act;  
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{
			Log.d(TAG, "Log is Logout ");
			Ourpalm_Entry.getInstance(temp).Ourpalm_Logout();
        }
		});
		
	}
	
	/**
	 * Starts an SDK account switch; a success arrives in the Ourpalm_SwitchingAccount callback
	 * registered by Init.
	 */
	public static void ReLogin(Activity act) {
		final Activity temp = act;  
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{
			Ourpalm_Entry.getInstance(temp).Ourpalm_SwitchAccount();
        }
		});
	}
	
	//支付
	public static void pay(Activity act,final String args)
	{
		final Activity temp = act;  
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{			

				Log.d(TAG, "SDK_PAY args ==========" + args);
				// Defaults describe a gem recharge with currency type "1"; name, count and
				// description are overwritten below when the purchase is a direct purchase.
				String 	propId = "";
				String  chargeCash = "";
				String  currencyType = "1";
				String  propName = "金钻";
				String  propCount = "";
				String  propDes = "充值";
				String 	Gameurl = "";
				String  ExtendParams = "";
				String 	rolelv = "";
				String 	roleviplv = "";
				String  zhigouId="";
				String  money="";

				try {
					// If parsing throws, the error is logged and no payment is started.
					JSONObject red = new JSONObject(args);
					propId = red.getString("goodId");
					// Both amounts come from paymoney: paymoney 6 gives chargeCash "600" and
					// propCount "60". A direct purchase below resets propCount to "1".
					chargeCash = "" + red.getInt("paymoney") * 100;
					propCount = "" + red.getInt("paymoney") * 10;

					//判断是直购还是非直购 0是非直购，其他为直购
					zhigouId = red.getString("itemId");
					// money keeps paymoney as text, so it can be put into the generic
					// direct-purchase name.
					money = red.getString("paymoney");

					// Every key read here is required; a missing CallbackUrl, orderId, lv or vip
					// also ends the method without paying.
					Gameurl = red.getString("CallbackUrl");
					ExtendParams = red.getString("orderId");

					rolelv = red.getString("lv");
					roleviplv = red.getString("vip");				
				} catch (JSONException e) {
					Log.d(TAG, "GO zr zhi fu error info:" + Log.getStackTraceString(e));
					return;
				}

			//直购道具
			if(propId.equals("9")&&zhigouId.equals("4")){
				propName = "周卡";
				propCount = "1";
				propDes = "周卡";
			}else if(propId.equals("1")&&zhigouId.equals("1")){
				propName = "卓越晶石礼包";
				propCount = "1";
				propDes = "卓越晶石礼包";
			}else if(propId.equals("3")&&zhigouId.equals("2")){
				propName = "雷泽防御礼包";
				propCount = "1";
				propDes = "雷泽防御礼包";
			}else if(propId.equals("4")&&zhigouId.equals("3")){
				propName = "雷泽晶石礼包";
				propCount = "1";
				propDes = "雷泽晶石礼包";
			}else if(propId.equals("4")&&zhigouId.equals("5")){
				propName = "月卡(亚龙特权)";
				propCount = "1";
				propDes = "月卡(亚龙特权)";
			}else if(propId.equals("5")&&zhigouId.equals("139")){
				propName = "雷泽暴击礼包";
				propCount = "1";
				propDes = "雷泽暴击礼包";
			}else if(propId.equals("5")&&zhigouId.equals("140")){
				propName = "月卡(巨龙特权)";
				propCount = "1";
				propDes = "月卡(巨龙特权)";
			}else if(propId.equals("11")&&zhigouId.equals("141")){
				propName = "月卡(神龙特权)";
				propCount = "1";
				propDes = "月卡(神龙特权)";
			}else if(propId.equals("6")&&zhigouId.equals("142")){
				propName = "月卡(128元团购)";
				propCount = "1";
				propDes = "月卡(128元团购)";
			}else if(propId.equals("11")&&zhigouId.equals("170")){				
				propName = "0元购买绝版暴击足迹";
				propCount = "1";
				propDes = "0元购买绝版暴击足迹";
			}else if(propId.equals("11")&&zhigouId.equals("171")){
				propName = "至尊特权";
				propCount = "1";
				propDes = "至尊特权";
			}else if(propId.equals("6")&&zhigouId.equals("172")){
				propName = "超值组合包";
				propCount = "1";
				propDes = "超值组合包";
			}else if(!zhigouId.equals("0")){				
				propName = money +"元每日直购礼包";
				propCount = "1";
				propDes = "直购";
			}
			


				// CallbackUrl is passed as the game URL and orderId as the extend params; the role
				// level and VIP level go after the callback.
				Ourpalm_Entry.getInstance(temp).Ourpalm_Pay(propId, chargeCash, currencyType, propName, propCount, propDes,
						Gameurl, ExtendParams, new Ourpalm_PaymentCallBack() {

							@Override
							public void Ourpalm_PaymentSuccess(final int code, String ssid, String pbid) {
								// Purchase analytics are recorded only on payment success, and
								// they use the raw args string from Unity rather than the parsed
								// fields.
								Log.d(TAG, "Ourpalm_PaymentSuccess===========" + code + ssid + pbid);
								
								/**
								 * 计费行为请获取计费代码
								 * */
								AnalysisEvent.PurchaseLog(args);
							}

							@Override
							public void Ourpalm_PaymentFail(int code, String ssid, String pbid) {
								// A payment failure or a created order is only logged, and Unity
								// gets no message for either.
								Log.d(TAG, "Ourpalm_PaymentFail===========" + code + ssid + pbid);
							}

							@Override
							public void Ourpalm_OrderSuccess(int code, String ssid, String pbid) {
								Log.d(TAG, "Ourpalm_OrderSuccess===========" + code + ssid + pbid);
							}
						}, rolelv, roleviplv);
        }
		});
	}
	
	/**
	 * args is not used; the call only opens the SDK user center.
	 */
	public static void ShowUserCenter(Activity act, final String args) 
	{
		final Activity temp = act;  
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{
			Ourpalm_Entry.getInstance(temp).Ourpalm_GoCenter();
        }
		});
	}
	
	/**
	 * Needs roleId, lv, serverId, serverName, roleName and roleCTime; if any key is missing, the
	 * level-up report is skipped and the error is logged.
	 */
	public static void UserUpLevelCallBack(Activity act, final String args) 
	{
		final Activity temp = act;
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{			
			try {
				Log.d(TAG, "UserUpLevelCallBack args=" + args);
				JSONObject red = new JSONObject(args);
				
				String RoleId = red.getString("roleId");
				String RoleLv = red.getString("lv");
				String ServerId = red.getString("serverId");
				String ServerName = red.getString("serverName");
				String RoleName = red.getString("roleName");
				String roleLevelMTime = red.getString("roleCTime");

				HashMap<String, Object> value = new HashMap<>();
				value.put("roleId", RoleId);
				value.put("roleName", RoleName);
				// The key lv from Unity is sent to the SDK as roleLevel.
				value.put("roleLevel", RoleLv);
				value.put("serverId", ServerId);
				value.put("serverName", ServerName);
				value.put("roleCTime", roleLevelMTime);
				Ourpalm_Entry.getInstance(temp).Ourpalm_Channel_Spreads(value, "ROLE_LEVEL_UP");

				Log.d(TAG, "Log is ROLE_LEVEL_UP");

			} catch (JSONException e) {
				Log.d(TAG, "UserUpLevelCallBack  error " + Log.getStackTraceString(e));
			}					
			
        }
		});
	}
	
	/**
	 * type 1 reports role creation and type 2 reports entering a server; any other type skips both
	 * spread events but still calls Ourpalm_SetGameInfo.
	 */
	public static void SetGameInfo(Activity act, final String args,final int type) 
	{
		final Activity temp = act;
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{
			
			
			try 
			{
				Log.d(TAG, "type的值=" + type);
				Log.d(TAG, "SetGameInfo args的值=" + args);
				
				JSONObject red = new JSONObject(args);
				
				String ServerName = red.getString("serverName");
				String ServerId = red.getString("serverId");
				String RoleName = red.getString("roleName");
				String RoleId = red.getString("roleId");
				String RoleLv = red.getString("lv");	
				// vipLevel is used only by Ourpalm_SetGameInfo, but if it is missing the whole
				// report is aborted before any SDK call.
				String RoleVipLv = red.getString("vipLevel");		
				String roleLevelMTime = red.getString("roleCTime");
				HashMap<String, Object> value = new HashMap<>();
				value.put("roleId", RoleId);
				value.put("roleName", RoleName);
				value.put("roleLevel", RoleLv);
				value.put("serverId", ServerId);
				value.put("serverName", ServerName);
				value.put("roleCTime", roleLevelMTime);

				// An empty role name returns before any SDK call, so no spread event, no game info
				// and no analytics are sent.
				if (RoleName.isEmpty() || RoleName ==  ""){
					return;
			 	}
			 	
			 	if(type==1)
			 	{
					Ourpalm_Entry.getInstance(temp).Ourpalm_Channel_Spreads(value, "CREATE_ROLE");
					Log.d(TAG, "Log is CREATE_ROLE");

				}else if(type==2){
					Ourpalm_Entry.getInstance(temp).Ourpalm_Channel_Spreads(value, "ENTER_SERVER");
					Log.d(TAG, "Log is ENTER_SERVER");
			 	}
			 	// type is passed through unchanged, together with the VIP level that is not in the
			 	// spread map.
			 	Ourpalm_Entry.getInstance(temp).Ourpalm_SetGameInfo(type, ServerName, ServerId, RoleName, RoleId, RoleLv, RoleVipLv);
				
				/**
				 * 角色行为请上报登录游戏服务器，及进入请求游戏
				 * */
				AnalysisEvent.SendGameInfoLog("SelectRole", "创建角色或者选择角色");
			
		  }catch(JSONException e)
		  {
		    Log.d(TAG, "SetGameInfo  error " + Log.getStackTraceString(e));
		  }
		  
        }
		});
	}
	
	/**
	 * Asks the SDK for its exit flow; if the exit is confirmed, the Ourpalm_ExitGame callback in
	 * Init finishes the activity and kills the process.
	 */
	public static void OnAppQuit(Activity act) 
	{
		final Activity temp = act;
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{
			Ourpalm_Entry.getInstance(temp).Ourpalm_ExitGame(true);
        }
		});
	}
	
	/**
	 * Runs on the caller's thread and uses UnityPlayer.currentActivity instead of a passed
	 * Activity; the SDK's string goes to Unity unchanged.
	 */
	public static void GetEnableInterface() 
	{
		String enable = Ourpalm_Entry.getInstance(UnityPlayer.currentActivity).Ourpalm_GetEnableInterface();
		Log.d(TAG, "SDK is EnableInterface enable=" + enable);
		UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityEnableInterfaceFunc,enable);
	}
	
	public static void EnterServiceQuestion() 
	{
		Ourpalm_OpService_Entry.getInstance().EnterServiceQuestion();
	}
	
	public static void GetNewReplyInfo() 
    {
        
	       	// Only result code 0 shows the new-reply Toast; any other code is ignored.
	       	Ourpalm_OpService_Entry.getInstance().GetNewReplyInfo(new Ourpalm_OpService_Entry.OurpalmOpServiceCallBack() {
    			@Override
    			public void Ourpalm_OpServiceResult(int resultcode)
    			{
    				switch (resultcode)
    				{

    				case 0:
    					Toast.makeText(UnityPlayer.currentActivity, "您在客服提的问题有回复了，请查看", Toast.LENGTH_SHORT).show();
    					break;
    				
    				default:
    					
    					break;
    				}
    			}
    		});
       
        
    }
	
	public static void GiftExchange(Activity act, String giftcode, String url, String extendparams) 
	{
		final Activity temp = act;
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{		
			Ourpalm_Entry.getInstance(temp).Ourpalm_GiftExchange(giftcode, url, extendparams,
	         			new Ourpalm_GiftExchangeCallBack() {
							
							@Override
							public void Ourpalm_Success(String packageId,
									String extendParams) 
							{
								// Unity gets a pipe-separated string, either
								// "success|packageId|extendParams" or "fail|code", so the first
								// field tells which case it is.
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityGiftExchangeFunc,"success|" + packageId + "|" + extendParams);
							}
							
							@Override
							public void Ourpalm_Fail(int code) 
							{
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityGiftExchangeFunc,"fail|" + code);
							}
						});
		        
        }
		});
	}
	
	public static void GetPushToken(Activity act) 
	{
		final Activity temp = act;
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{				
				// Asks the SDK for a push token; a success delivers JSON with a pushtoken key, and
				// a failure is ignored.
				Ourpalm_Entry.getInstance(temp).Ourpalm_GetPushToken(
		         			new Ourpalm_PushCallBack() {
								@Override
								public void Success(String value) 
								{
									try {
										JSONObject obj = new JSONObject(value);
										String pushtoken = obj.getString("pushtoken");
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void Fail(String msg) {
								}
								
							});
        }
		});
	}
	
	public static void OpenActivityNoticeWebView(Activity act) 
	{
		final Activity temp = act;
		act.runOnUiThread(new Runnable() {
		@Override
        public void run() 
		{			
				Ourpalm_Entry.getInstance(temp).Ourpalm_OpenActivityNoticeWebView();
        }
		});
	}

	/**
	 * These getters call the SDK directly on the caller's thread and return its value without any
	 * JSON handling.
	 */
	public static String GetServiceId(Activity act)
    {
        return Ourpalm_Entry.getInstance(act).getServiceId();
    }

	public static String GetServiceCode(Activity act)
	{
		// Makes the same call as the init-success callback, and this time returns the result.
		return Ourpalm_ServiceCode_Entry.getInstance(act).Ourpalm_getServiceCode("");
	}

    public static String GetChannelId(Activity act)
    {
        return Ourpalm_Entry.getInstance(act).getChannelId();
    }

	public static void isBindPhone(Activity act) {
		// Unity gets "1" or "0" only when status is "1"; any other status shows errorDesc as a
		// Toast, an empty result is only logged, and in both cases Unity gets nothing.
		Ourpalm_BindPhone_Entry.getInstance().isBindPhone(act, new Ourpalm_BindPhone_Entry.Ourpalm_BindphoneCallBackListener() {
			@Override
			public void callback(String result) {
				try {
					if(!TextUtils.isEmpty(result)){
						JSONObject json = new JSONObject(result);
						if(json.getString("status").equals("1")){
							// The data field holds a JSON string, so it is parsed a second time to
							// read isCollected.
							JSONObject json1 = new JSONObject(json.getString("data"));
							String isCollected = json1.getString("isCollected");//"1"时回传1，否则回传0
							if(isCollected.equals("1")){
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityIsBindPhone,"1");
							}else{
								UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityIsBindPhone,"0");
							}
						}else{
							Log.d("QJS","errorCode ===="+json.getString("errorCode"));
							Toast.makeText(UnityPlayer.currentActivity, json.getString("errorDesc"), Toast.LENGTH_SHORT).show();
						}
					}else{
						Log.i("info","isBindPhone callback result is null");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void getVerifyCode(Activity act,String phonenumber) {
		// Sends "1" to Unity on status "1" and "0" on any other status. A result that fails to
		// parse sends nothing.
		Ourpalm_BindPhone_Entry.getInstance().getVerifyCode(act, phonenumber, new Ourpalm_BindPhone_Entry.Ourpalm_BindphoneCallBackListener() {
			@Override
			public void callback(String result) {
				Log.i("info","getVerifyCode result == " + result);
				try {
					JSONObject json = new JSONObject(result);
					if(json.getString("status").equals("1")){
						Log.d("QJS","验证码发送成功");
						Toast.makeText(UnityPlayer.currentActivity, "验证码发送成功", Toast.LENGTH_SHORT).show();
						//成功
						UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityGetVerifyCode,"1");
					}else {
						//失败
						Log.d("QJS","验证码发送失败");
						Log.d("QJS","errorCode ===="+json.getString("errorCode"));
						Toast.makeText(UnityPlayer.currentActivity, json.getString("errorDesc"), Toast.LENGTH_SHORT).show();
						UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityGetVerifyCode,"0");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void collectUserPhoneNumber(Activity act,String phonenumber,String verifycode) {
		// Follows the same status handling as getVerifyCode, but reports through the collect-phone
		// method name, after showing errorDesc as a Toast on failure.
		Ourpalm_BindPhone_Entry.getInstance().collectUserPhoneNumber(act, phonenumber, verifycode, new Ourpalm_BindPhone_Entry.Ourpalm_BindphoneCallBackListener() {
			@Override
			public void callback(String result) {

				Log.i("QJS","collectUserPhoneNumber==="+result);
				try {
					JSONObject json = new JSONObject(result);
					if(json.getString("status").equals("1")){
						Log.d("QJS","收集成功");
						UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityIscollectUserPhoneNumber,"1");
					}else{
						Log.d("QJS","收集失败");
						Log.d("QJS","errorCode ===="+json.getString("errorCode"));
						Toast.makeText(UnityPlayer.currentActivity, json.getString("errorDesc"), Toast.LENGTH_SHORT).show();
						UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityIscollectUserPhoneNumber,"0");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
