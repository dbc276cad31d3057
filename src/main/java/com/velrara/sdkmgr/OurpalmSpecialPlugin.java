/*
 * Bridges Unity's static calls to the channel entry point. Every public method forwards a fixed
 * function name and its string arguments to one private helper, which moves the work onto the
 * activity's UI thread. The friend-list and total-money calls send a non-null answer to the Unity
 * object named in TmskConfig; all the others drop any answer. FBShare and PhotoShare take no
 * activity and use the one stored by Init, so Init must run before them.
 */
package com.velrara.sdkmgr;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ourpalm.android.pay.Ourpalm_Entry;

/**
 * The channel's special functions (Facebook, sharing, support pages, XG push tags). Each goes to
 * Ourpalm_Entry by name on the UI thread; an answer goes back to Unity.
 */
public class OurpalmSpecialPlugin
{
	private static final String TAG = "QJS";

	// Kept by Init for the calls that get no activity.
	private static Activity mActivity;

	public static void Init(Activity act)
	{
		Log.d(TAG, "OurpalmSpecialPlugin Init");
		// Overwrites any earlier activity, so the last Init wins.
		mActivity = act;
	}

	/** Runs the named function; a non-null answer goes to Unity's unityFunc when there is one. */
	private static void Call(final Activity act, final String unityFunc, final String function, final String... args)
	{
		act.runOnUiThread(new Runnable() {
		@Override
		public void run()
		{
			// This runs inside the posted Runnable, so the entry is fetched and called on the UI
			// thread even when the plugin is called from another thread.
			String result = Ourpalm_Entry.getInstance(act).Ourpalm_SpecialFunction(function, args);
			// A null unityFunc marks a call whose answer is not wanted, and a null result sends
			// nothing, so Unity gets no message in either case.
			if (unityFunc != null && result != null) {
				UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, unityFunc, result);
			}
		}
		});
	}

	public static void FBShare(String title, String context, String url)
	{
		Call(mActivity, null, "FBShare", title, context, url);
	}

	public static void PhotoShare(String imagepath)
	{
		Call(mActivity, null, "PhotoShare", imagepath);
	}

	public static void FBPlayGameFriend(Activity act)
	{
		// All four friend-list calls share one Unity method, so their answers arrive through the
		// same callback.
		Call(act, TmskConfig._unityFBFriendListFunc, "FBPlayGameFriend");
	}

	public static void UnFBPlayGameFriend(Activity act)
	{
		Call(act, TmskConfig._unityFBFriendListFunc, "UnFBPlayGameFriend");
	}

	public static void FB_GetFriendList_previous(Activity act)
	{
		Call(act, TmskConfig._unityFBFriendListFunc, "FB_GetFriendList_previous");
	}

	public static void FB_GetFriendList_next(Activity act)
	{
		Call(act, TmskConfig._unityFBFriendListFunc, "FB_GetFriendList_next");
	}

	public static void InviteFBFriend(Activity act, String message, String idArray)
	{
		Call(act, null, "InviteFBFriend", message, idArray);
	}

	public static void GetTotalMoney(Activity act)
	{
		// The answer goes to Unity's total-money method, which is the only other call here that
		// reports back.
		Call(act, TmskConfig._unityTotalMoneyFunc, "GetTotalMoney");
	}

	public static void OpenSVIPage(Activity act)
	{
		Call(act, null, "OpenSVIPage");
	}

	public static void AskQuestionPage(Activity act, String userLevel, String userName)
	{
		Call(act, null, "AskQuestionPage", userLevel, userName);
	}

	public static void OpenQQSession(Activity act, String roleVipLv, String roleName, String roleLv)
	{
		Call(act, null, "OpenQQSession", roleVipLv, roleName, roleLv);
	}

	public static void OpenCSPage(Activity act)
	{
		Call(act, null, "OpenCSPage");
	}

	public static void SinaWeiBoShare(Activity act, String imagePath)
	{
		Call(act, null, "SinaWeiBoShare", imagePath);
	}

	public static void WeiXinShare(Activity act, String imagePath, int type)
	{
		// The int goes over as decimal text, e.g. 1 becomes "1", because every argument to the
		// entry is a string.
		Call(act, null, "WeiXinShare", imagePath, String.valueOf(type));
	}

	public static void XGSingleTag(Activity act, String tagName)
	{
		Call(act, null, "XGSingleTag", tagName);
	}

	public static void XGMultiTag(Activity act, String tagNames)
	{
		Call(act, null, "XGMultiTag", tagNames);
	}

	public static void XGUnSingleTag(Activity act, String tagName)
	{
		Call(act, null, "XGUnSingleTag", tagName);
	}

	public static void XGUnMultiTag(Activity act, String tagNames)
	{
		Call(act, null, "XGUnMultiTag", tagNames);
	}

	public static void XGAddMultiTag(Activity act, String tagNames)
	{
		Call(act, null, "XGAddMultiTag", tagNames);
	}
}
