/*
 * Drives UnityPlayerActivity under Robolectric and checks what it passes on by reading two logs.
 * Calls into Ourpalm_Entry are logged under Ourpalm as "name [args]", and messages to Unity are
 * logged under UnityPlayer as "UnitySendMessage SdkPluginLayer.method: message". Each test gets a
 * freshly set-up activity from launch, but Ourpalm_Entry, Ourpalm_BindPhone_Entry and
 * Ourpalm_OpService_Entry are static singletons. Their state, such as the logged-in user, paid
 * total, XG tags, friends, bound number and reply flag, is not reset by launch. Tests finish
 * logins and payments themselves through login, setPaid, addGiftCode and addFacebookFriend.
 */
package com.velrara.sdkmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import ourpalm.android.opservice.Ourpalm_OpService_Entry;
import ourpalm.android.pay.Ourpalm_Entry;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Role JSON with the role name left as %s. Server s1/1, role r1, level 5 and VIP 2 reappear in
     * the expected SetGameInfo lines, and an empty name is the case that must report nothing.
     */
    private static final String ROLE = "{\"serverName\":\"s1\",\"serverId\":\"1\",\"roleName\":\"%s\",\"roleId\":\"r1\","
            + "\"lv\":\"5\",\"vipLevel\":\"2\",\"roleCTime\":\"100\"}";
    /**
     * Order JSON taking goodId, then itemId. The tests expect paymoney 6 to reach Ourpalm_Pay as
     * chargeCash "600" and the purchase event as price=600, with orderId o1 passed as
     * extendParams.
     */
    private static final String ORDER = "{\"goodId\":\"%s\",\"goodName\":\"礼包\",\"currency\":\"CNY\",\"paymoney\":6,"
            + "\"itemId\":\"%s\",\"CallbackUrl\":\"http://cb\",\"orderId\":\"o1\",\"lv\":\"5\",\"vip\":\"2\"}";

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    /**
     * This is the same object the activity uses, since getInstance ignores its context and returns
     * one static instance.
     */
    private Ourpalm_Entry sdk;

    @Before
    public void launch() {
        // The SDK is a process singleton; each test's activity inits it anew.
        OurpalmBasePlugin.isInit = false;
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        sdk = Ourpalm_Entry.getInstance(activity);
    }

    @After
    public void unpaid() {
        // paid is static on Ourpalm_Entry, so clearing it here, even after a failed test, keeps
        // every later Pay unpaid unless that test sets it again.
        Ourpalm_Entry.setPaid(false);
    }

    /** The last message sent to Unity's SdkPluginLayer.method, or null. */
    private static String unity(String method) {
        // Only the last match is kept, so after repeated sends of one method the newest answer is
        // read. The prefix strips everything up to the message in UnityPlayer's log line.
        List<String> sent = logged("UnityPlayer", "UnitySendMessage SdkPluginLayer." + method + ": ");
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    /** What follows the prefix in each message logged under the tag. */
    private static List<String> logged(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A prefix match, so ourpalm("Ourpalm_SendAnalyticsInfoLog [login,") counts only login
            // events, while an empty prefix returns every message of the tag.
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg.substring(prefix.length()));
            }
        }
        return found;
    }

    private static List<String> ourpalm(String call) {
        // Adds the space that Ourpalm_Entry.log puts between a call name and its arguments, so the
        // name must match whole. For example, "Ourpalm_Pay [1, 600, ...]" yields "[1, 600, ...]".
        return logged("Ourpalm", call + " ");
    }

    @Test
    public void launchShowsThePlayerAndInitsTheSdk() {
        // The UnityPlayer must be the first child of the content view, and its constructor must
        // have stored this activity in the static currentActivity.
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(OurpalmBasePlugin.isInit);
        // Launch asks for the service code exactly once and tracks the init event with the ids
        // Ourpalm_Entry returns: 1001, 0001 and ourpalm.
        assertEquals(1, ourpalm("Ourpalm_getServiceCode").size());
        assertEquals("OurpalmSDKInit {\"sdk_service_id\":\"1001\",\"sdk_channel_id\":\"0001\",\"sdk_channel_name\":\"ourpalm\"}",
                ourpalm("track").get(0));
        assertTrue(ourpalm("Ourpalm_SendGameInfoLog").get(0).contains("actId=OpenApp"));
        // Only presence is checked: something must have logged under CrashReport during launch.
        assertFalse(ShadowLog.getLogsForTag("CrashReport").isEmpty());
    }

    @Test
    public void loginSwitchAndLogout() throws Exception {
        activity.LoginOut();
        assertEquals("", unity("OnLoginOutCallback"));
        assertEquals(1, ourpalm("Ourpalm_Login").size());

        sdk.login("u1", "Tom", "speedyRegister");
        JSONObject login = new JSONObject(unity("OnLoginCallback"));
        assertEquals("ourpalm", login.getString("strPlatName"));
        assertEquals("10001", login.getString("strAppId"));
        assertFalse(login.getString("sid").isEmpty());
        // An account logged in already: this is a switch, which tells Unity of the logout first.
        ShadowLog.clear();
        sdk.login("u2", "Ann", "accountLogin");
        assertEquals("", unity("OnLoginOutCallback"));
        // Each login mints a new random token, so a changed sid shows that the switch's fresh
        // login reached Unity.
        assertFalse(new JSONObject(unity("OnLoginCallback")).getString("sid").equals(login.getString("sid")));
        // The switch still sends exactly one login analytics event, counted since the clear above.
        assertEquals(1, ourpalm("Ourpalm_SendAnalyticsInfoLog [login,").size());

        // Counted since the clear, Login() and ReLogin() together must give two Ourpalm_Login
        // calls and one Ourpalm_Logout call; login(...) logs neither name.
        activity.Login();
        activity.ReLogin();
        assertEquals(2, ourpalm("Ourpalm_Login").size());
        assertEquals(1, ourpalm("Ourpalm_Logout").size());
    }

    @Test
    public void onlyTheFiveRegisterTypesSendTheRegisterEvent() throws Exception {
        // Of these seven login types, only the first five send a registration event, while all
        // seven send a login event.
        String[] types = {"speedyRegister", "commonRegister", "phoneRegister", "thirdHiddenRegister",
                "phoneVerifyCodeRegister", "accountLogin", "Register"};
        for (String type : types) {
            // A distinct id per type; after the first call a user id is already set, so each later
            // call goes to Unity as an account switch.
            sdk.login("u-" + type, "n", type);
        }
        assertEquals(5, ourpalm("Ourpalm_SendAnalyticsInfoLog [registration,").size());
        assertEquals(7, ourpalm("Ourpalm_SendAnalyticsInfoLog [login,").size());
    }

    @Test
    public void payReportsThePurchaseOnlyWhenPaid() {
        // Payments are unpaid by default, so Ourpalm_Pay is still called but fails and no purchase
        // event follows. goodId 1 with itemId 0 is sent as 金钻 ×60 with description 充值, not under
        // the order's goodName.
        activity.Pay(String.format(ORDER, "1", "0"));
        assertEquals("[1, 600, 1, 金钻, 60, 充值, http://cb, o1, 5, 2]", ourpalm("Ourpalm_Pay").get(0));
        assertTrue(ourpalm("Ourpalm_SendAnalyticsInfoLog [purchase,").isEmpty());

        // Once paid, exactly one purchase event must follow, carrying price 600 and the order's
        // own goodName.
        Ourpalm_Entry.setPaid(true);
        activity.Pay(String.format(ORDER, "1", "0"));
        List<String> purchase = ourpalm("Ourpalm_SendAnalyticsInfoLog [purchase,");
        assertEquals(1, purchase.size());
        assertTrue(purchase.get(0).contains("price=600"));
        assertTrue(purchase.get(0).contains("content_name=礼包"));
    }

    @Test
    public void payTableNamesTheDirectPurchasesAndStartsNoPaymentOnBadJson() {
        // itemId chooses the name and count in Ourpalm_Pay: 4 and 140 give card names with count 1
        // and the name repeated as description, and 77 gives a daily direct-purchase pack
        // described as 直购.
        activity.Pay(String.format(ORDER, "9", "4"));
        activity.Pay(String.format(ORDER, "5", "140"));
        activity.Pay(String.format(ORDER, "1", "77"));
        // An order missing fields and text that is not JSON must both start no payment and must
        // not throw out of Pay, so only three Ourpalm_Pay calls are logged.
        activity.Pay("{\"goodId\":\"3\"}");
        activity.Pay("not json");
        List<String> pays = ourpalm("Ourpalm_Pay");
        assertEquals("[9, 600, 1, 周卡, 1, 周卡, http://cb, o1, 5, 2]", pays.get(0));
        assertEquals("[5, 600, 1, 月卡(巨龙特权), 1, 月卡(巨龙特权), http://cb, o1, 5, 2]", pays.get(1));
        assertEquals("[1, 600, 1, 6元每日直购礼包, 1, 直购, http://cb, o1, 5, 2]", pays.get(2));
        assertEquals(3, pays.size());
    }

    @Test
    public void roleReports() {
        // Each of the three calls sends one channel event, in call order. The level-up event
        // carries level 6 taken from its own JSON, not the 5 of the role.
        activity.CreateRole(String.format(ROLE, "Tom"));
        activity.EnterGame(String.format(ROLE, "Tom"));
        activity.UserUpLevelCallBack("{\"roleId\":\"r1\",\"roleName\":\"Tom\",\"lv\":\"6\",\"serverId\":\"1\","
                + "\"serverName\":\"s1\",\"roleCTime\":\"100\"}");
        List<String> spreads = ourpalm("Ourpalm_Channel_Spreads");
        assertTrue(spreads.get(0).startsWith("[CREATE_ROLE, "));
        assertTrue(spreads.get(1).startsWith("[ENTER_SERVER, "));
        assertTrue(spreads.get(2).startsWith("[ROLE_LEVEL_UP, ") && spreads.get(2).contains("roleLevel=6"));
        // Create and enter report SetGameInfo as types 1 and 2. The fields follow in the order
        // server name, server id, role name, role id, level and VIP.
        List<String> infos = ourpalm("Ourpalm_SetGameInfo");
        assertEquals("[1, s1, 1, Tom, r1, 5, 2]", infos.get(0));
        assertEquals("[2, s1, 1, Tom, r1, 5, 2]", infos.get(1));
    }

    @Test
    public void anEmptyRoleNameReportsNothing() {
        // An empty roleName must stop both calls before either report is sent.
        activity.CreateRole(String.format(ROLE, ""));
        activity.EnterGame(String.format(ROLE, ""));
        assertTrue(ourpalm("Ourpalm_Channel_Spreads").isEmpty());
        assertTrue(ourpalm("Ourpalm_SetGameInfo").isEmpty());
    }

    @Test
    public void gameAnalytics() {
        activity.GameInfoAnalysisEvent("7", "open bag");
        activity.GameInfoAnalysisEvent("8", "close bag", "done");
        activity.LoadResource();
        activity.SelectServer();
        // Only the last two game-info lines are checked, because launch already logged OpenApp in
        // this list.
        List<String> infos = ourpalm("Ourpalm_SendGameInfoLog");
        String two = infos.get(infos.size() - 2), three = infos.get(infos.size() - 1);
        // The two-argument form must send detail=begin; the three-argument form sends the detail
        // it is given.
        assertTrue(two.contains("actId=7") && two.contains("detail=begin"));
        assertTrue(three.contains("actId=8") && three.contains("detail=done"));
        // Both send bare channel events with no params map. This list must be the whole Spreads
        // log since launch.
        assertEquals(List.of("[LOAD_RESOURCE]", "[SELECT_SERVER]"), ourpalm("Ourpalm_Channel_Spreads"));
    }

    @Test
    public void platformPages() {
        // EnterServiceQuestion goes to Ourpalm_OpService_Entry, which logs it without a space or
        // brackets, so it is counted with logged rather than ourpalm.
        activity.ShowUserCenter("");
        activity.OpenActivityNoticeWebView();
        activity.EnterServiceQuestion();
        assertEquals(1, ourpalm("Ourpalm_GoCenter").size());
        assertEquals(1, ourpalm("Ourpalm_OpenActivityNoticeWebView").size());
        assertEquals(1, logged("Ourpalm", "EnterServiceQuestion").size());

        activity.GetNewReplyInfo();
        // While no reply exists, the service answers 1 and no toast appears; after supportReplied
        // it answers 0 and the activity shows the reply toast. replied is never reset, so it stays
        // true for later tests.
        assertNull(ShadowToast.getTextOfLatestToast());
        Ourpalm_OpService_Entry.getInstance().supportReplied();
        activity.GetNewReplyInfo();
        assertEquals("您在客服提的问题有回复了，请查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftExchange() {
        // An unknown code fails with code 3, which reaches Unity as fail|3. Once added, the same
        // code succeeds, giving success, the package and the extend params joined by |. Success
        // removes the code, so a third try would fail again.
        activity.GiftExchange("CODE1", "http://gift", "ext");
        assertEquals("fail|3", unity("OnGiftExchangeCallback"));
        sdk.addGiftCode("CODE1", "pkg9");
        activity.GiftExchange("CODE1", "http://gift", "ext");
        assertEquals("success|pkg9|ext", unity("OnGiftExchangeCallback"));
    }

    @Test
    public void queries() {
        assertEquals("1001", activity.GetServiceId());
        // The service code is expected to be SC- followed by the service id.
        assertEquals("SC-1001", activity.GetServiceCode());
        assertEquals("0001", activity.GetChannelId());
        activity.GetEnableInterface();
        assertEquals(sdk.Ourpalm_GetEnableInterface(), unity("OnEnableInterfaceCallback"));
        activity.GetPushToken();
        assertEquals(1, ourpalm("Ourpalm_GetPushToken").size());
    }

    @Test
    public void phoneBinding() {
        // No number has been bound yet, so isCollected inside the nested data JSON is 0 and Unity
        // gets "0".
        activity.isBindPhone();
        assertEquals("0", unity("OnIsBindPhoneCallback"));
        // Five digits fail the 11-digit check: Unity gets 0, and the toast shows the errorDesc
        // from the failure JSON.
        activity.getVerifyCode("12345");
        assertEquals("0", unity("OnGetVerifyCodeCallback"));
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        activity.getVerifyCode("13800000000");
        assertEquals("1", unity("OnGetVerifyCodeCallback"));
        // The six-digit code is random per request, so it is read back from the SMS log line, and
        // the wrong code is chosen so it always differs from it.
        String code = logged("Ourpalm", "SMS to 13800000000: ").get(0);
        activity.collectUserPhoneNumber("13800000000", code.equals("000000") ? "111111" : "000000");
        assertEquals("0", unity("OnCollectUserPhoneNumberCallback"));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        activity.collectUserPhoneNumber("13800000000", code);
        assertEquals("1", unity("OnCollectUserPhoneNumberCallback"));
        // A correct code binds the number, and the binding stays in the singleton for the rest of
        // the run.
        activity.isBindPhone();
        assertEquals("1", unity("OnIsBindPhoneCallback"));
    }

    @Test
    public void specialFunctions() throws Exception {
        activity.FBShare("t", "c", "http://u");
        activity.FBShareImg("/sdcard/a.png");
        activity.InviteFBFriend("come", "f1,f2");
        activity.OpenSVIPage();
        activity.AskQuestionPage("5", "Tom");
        activity.OpenQQSession("2", "Tom", "5");
        activity.OpenCSPage();
        activity.SinaWeiBoShare("/sdcard/b.png");
        activity.WeiXinShare("/sdcard/c.png", 1);
        // Each special function must log exactly one call with its arguments. FBShareImg goes out
        // as PhotoShare, and the pages without arguments log [].
        for (String call : new String[]{"FBShare [t, c, http://u]", "PhotoShare [/sdcard/a.png]",
                "InviteFBFriend [come, f1,f2]", "OpenSVIPage []", "AskQuestionPage [5, Tom]",
                "OpenQQSession [2, Tom, 5]", "OpenCSPage []", "SinaWeiBoShare [/sdcard/b.png]",
                "WeiXinShare [/sdcard/c.png, 1]"}) {
            assertEquals(call, 1, logged("Ourpalm", call).size());
        }

        activity.GetTotalMoney();
        // paidTotal may already hold paid orders from earlier tests, so the check is relative: one
        // paid order adds its chargeCash of 600.
        long before = Long.parseLong(unity("OnTotalMoneyCallback"));
        Ourpalm_Entry.setPaid(true);
        activity.Pay(String.format(ORDER, "1", "0"));
        activity.GetTotalMoney();
        assertEquals(before + 600, Long.parseLong(unity("OnTotalMoneyCallback")));

        // Six playing friends plus one who does not play, with five per page: the playing list
        // spans pages 0 and 1, and p5 opens page 1.
        for (int i = 0; i < 6; i++) {
            sdk.addFacebookFriend("p" + i, "player" + i, true);
        }
        sdk.addFacebookFriend("x", "outsider", false);
        activity.FBPlayGameFriend();
        assertEquals(5, new JSONObject(unity("OnFBFriendListCallback")).getJSONArray("friends").length());
        activity.FB_GetFriendList_next();
        JSONObject next = new JSONObject(unity("OnFBFriendListCallback"));
        assertEquals(1, next.getInt("page"));
        assertEquals("p5", next.getJSONArray("friends").getJSONObject(0).getString("id"));
        // Previous from page 1 goes back to 0. UnFBPlayGameFriend then switches to the non-playing
        // list at page 0, whose only entry is the outsider.
        activity.FB_GetFriendList_previous();
        assertEquals(0, new JSONObject(unity("OnFBFriendListCallback")).getInt("page"));
        activity.UnFBPlayGameFriend();
        assertEquals("outsider", new JSONObject(unity("OnFBFriendListCallback")).getJSONArray("friends")
                .getJSONObject(0).getString("name"));
    }

    @Test
    public void xgTagsTakeOneTagOrACommaList() {
        activity.XGBindTag("vip");
        activity.XGBindTag("s1,s2");
        activity.XGAddTags("guild,pvp");
        activity.XGUnbindTag("s1,s2");
        activity.XGUnbindTag("pvp");
        // A value with a comma goes to the multi-tag call and one without goes to the single-tag
        // call, for both binding and unbinding.
        assertEquals(List.of("[vip]"), ourpalm("XGSingleTag"));
        assertEquals(List.of("[s1,s2]"), ourpalm("XGMultiTag"));
        assertEquals(List.of("[s1,s2]"), ourpalm("XGUnMultiTag"));
        assertEquals(List.of("[pvp]"), ourpalm("XGUnSingleTag"));
        // The last XG tags line is the set after all five calls: vip and guild remain, while s1,
        // s2 and pvp have been added and then removed.
        List<String> tags = ourpalm("XG tags");
        String last = tags.get(tags.size() - 1);
        assertTrue(last.contains("vip") && last.contains("guild"));
        assertFalse(last.contains("s1") || last.contains("pvp"));
    }

    @Test
    public void device() {
        assertTrue(activity.GCVoicePersionCheck());
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        // With the app's requested permissions emptied, the voice permission check must turn
        // false.
        info.requestedPermissions = new String[0];
        assertFalse(activity.GCVoicePersionCheck());

        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Slots 0 and 1 hold separate IMEIs. Without READ_PHONE_STATE, IMEIOne must answer an
        // empty string rather than throw.
        shadowOf(telephony).setDeviceId("860000000000001");
        shadowOf(telephony).setDeviceId(1, "860000000000002");
        assertEquals("860000000000001", activity.IMEIOne());
        assertEquals("860000000000002", activity.IMEITwo());
        shadowOf(telephony).setReadPhoneStatePermission(false);
        assertEquals("", activity.IMEIOne());
    }

    @Test
    public void quitFinishesAndEndsTheProcess() {
        // Quitting must tell the SDK once, finish the activity and kill this process;
        // ShadowProcess records the kill instead of ending the JVM.
        activity.OnAppQuit();
        assertEquals(1, ourpalm("Ourpalm_ExitGame").size());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void forwarding() {
        // Cleared so that only the forwarded calls below are compared, in order.
        ShadowLog.clear();
        // Across this full stop and restart, UnityPlayer receives only pause, resume and
        // newIntent, while Ourpalm_Entry logs each lifecycle step once.
        controller.pause().stop().restart().resume().newIntent(new Intent("x"));
        activity.onLowMemory();
        activity.onWindowFocusChanged(true);
        assertEquals(List.of("pause", "resume", "newIntent Intent { act=x }", "lowMemory", "windowFocusChanged true"),
                logged("UnityPlayer", ""));
        for (String call : new String[]{"Ourpalm_onPause", "Ourpalm_onStop", "Ourpalm_onRestart", "Ourpalm_onStart",
                "Ourpalm_onResume", "Ourpalm_onNewIntent"}) {
            assertEquals(call, 1, ourpalm(call).size());
        }

        ShadowLog.clear();
        // The back key and a touch must both be consumed and handed to the player, which logs each
        // event's class name.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(List.of("injectEvent KeyEvent", "injectEvent MotionEvent"), logged("UnityPlayer", ""));

        // Only request code 10001 reaches Unity, sent as requestCode_resultCode, with RESULT_OK as
        // -1. Both results still go to the SDK.
        activity.onActivityResult(10002, Activity.RESULT_OK, null);
        assertNull(unity("OnStartTTSCallback"));
        activity.onActivityResult(10001, Activity.RESULT_OK, null);
        assertEquals("10001_-1", unity("OnStartTTSCallback"));
        assertEquals(2, ourpalm("Ourpalm_onActivityResult").size());
    }
}
