/*
 * Gathers the fixed names that tie native answers to Unity: one receiving object and one method
 * name per kind of answer, plus the platform name, the game id and a version lookup.
 * OurpalmSpecialPlugin passes _BackUnityObject together with one of these method names to
 * UnitySendMessage.
 */
package com.velrara.sdkmgr;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The Unity object and methods that the SDK answers go to, and the app's platform settings.
 */
public class TmskConfig
{
	/**
	 * Must match the Unity GameObject's name exactly, since UnitySendMessage finds the object by
	 * name.
	 */
	public static final String _BackUnityObject = "SdkPluginLayer";

	public static final String _unityLoginFunc = "OnLoginCallback";
	public static final String _unityLoginOutFunc = "OnLoginOutCallback";
	public static final String _unityEnableInterfaceFunc = "OnEnableInterfaceCallback";
	public static final String _unityGiftExchangeFunc = "OnGiftExchangeCallback";
	public static final String _unityIsBindPhone = "OnIsBindPhoneCallback";
	public static final String _unityGetVerifyCode = "OnGetVerifyCodeCallback";
	public static final String _unityIscollectUserPhoneNumber = "OnCollectUserPhoneNumberCallback";
	public static final String _unityTotalMoneyFunc = "OnTotalMoneyCallback";
	public static final String _unityFBFriendListFunc = "OnFBFriendListCallback";

	// 平台名与游戏id
	private static final String PlatName = "ourpalm";
	private static final String GameId = "10001";

	/** The app's versionName, or "" when the package can't be read. */
	public static String GetVersion(Activity act)
	{
		try {
			// Flags 0 ask for basic package data only, which is enough for the manifest's
			// versionName.
			return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String GetPlatName()
	{
		return PlatName;
	}

	public static String GetGameId()
	{
		return GameId;
	}
}
