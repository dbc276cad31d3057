// Stand-in for the Ourpalm platform SDK (sign-in, billing, analytics and the channel's special functions).
// It logs every call with its arguments under the tag "Ourpalm". Init succeeds; a login finishes when the
// start or a test calls login(...) with the account; payments fail unless a test has called setPaid(true).
package ourpalm.android.pay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ourpalm.android.callback.Ourpalm_CallBackListener;
import ourpalm.android.callback.Ourpalm_GiftExchangeCallBack;
import ourpalm.android.callback.Ourpalm_PaymentCallBack;
import ourpalm.android.callback.Ourpalm_PushCallBack;

public class Ourpalm_Entry {
    private static final String TAG = "Ourpalm";
    // Settings of this stand-in.
    private static final String SERVICE_ID = "1001";
    private static final String CHANNEL_ID = "0001";
    private static final String CHANNEL_NAME = "ourpalm";
    private static final String ENABLE_INTERFACE = "{\"userCenter\":\"1\",\"giftExchange\":\"1\",\"bindPhone\":\"1\"}";
    private static final int FRIEND_PAGE_SIZE = 5;
    private static final int PAYMENT_UNPAID = 2;
    private static final int GIFT_CODE_INVALID = 3;

    private static final Ourpalm_Entry instance = new Ourpalm_Entry();
    private static boolean paid;

    private Ourpalm_CallBackListener listener;
    private String userId;
    private long paidTotal;
    private final String pushToken = UUID.randomUUID().toString();
    private final Map<String, String> giftCodes = new HashMap<>();
    private final Set<String> tags = new TreeSet<>();
    private final List<String[]> friends = new ArrayList<>();
    private boolean friendsPlaying;
    private int friendPage;

    public static Ourpalm_Entry getInstance(Context context) {
        return instance;
    }

    /** A test's call: from now on payments are paid (true) or unpaid (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** A test's call: the gift code is valid once and gives the package. */
    public void addGiftCode(String giftCode, String packageId) {
        giftCodes.put(giftCode, packageId);
    }

    /** A test's call: a Facebook friend of the player. */
    public void addFacebookFriend(String id, String name, boolean playsGame) {
        friends.add(new String[]{id, name, String.valueOf(playsGame)});
    }

    /**
     * The player finishes the SDK's login page with this account: a login, or an account switch when an
     * account is logged in already.
     */
    public void login(String userId, String userName, String loginType) throws JSONException {
        log("login", userId, userName, loginType);
        boolean switching = this.userId != null;
        this.userId = userId;
        String token = UUID.randomUUID().toString();
        String userInfo = new JSONObject().put("userId", userId).put("userName", userName)
                .put("loginType", loginType).toString();
        if (switching) {
            listener.Ourpalm_SwitchingAccount(true, token, userInfo);
        } else {
            listener.Ourpalm_LoginSuccess(token, userInfo);
        }
    }

    private static void log(String call, Object... args) {
        Log.d(TAG, call + " " + Arrays.toString(args));
    }

    public void SetLogs(boolean on) {
        log("SetLogs", on);
    }

    public void Ourpalm_Init(String a, String gameVersion, String c, Ourpalm_CallBackListener callBackListener) {
        log("Ourpalm_Init", a, gameVersion, c);
        listener = callBackListener;
        listener.Ourpalm_InitSuccess();
    }

    public void Ourpalm_Login() {
        log("Ourpalm_Login");
    }

    public void Ourpalm_SwitchAccount() {
        log("Ourpalm_SwitchAccount");
    }

    public void Ourpalm_Logout() {
        log("Ourpalm_Logout", userId);
        userId = null;
        listener.Ourpalm_LogoutSuccess();
    }

    public void Ourpalm_ExitGame(boolean showDialog) {
        log("Ourpalm_ExitGame", showDialog);
        listener.Ourpalm_ExitGame();
    }

    public void Ourpalm_Pay(String propId, String chargeCash, String currencyType, String propName,
                            String propCount, String propDes, String gameUrl, String extendParams,
                            Ourpalm_PaymentCallBack callBack, String roleLv, String roleVipLv) {
        log("Ourpalm_Pay", propId, chargeCash, currencyType, propName, propCount, propDes, gameUrl, extendParams,
                roleLv, roleVipLv);
        String ssid = UUID.randomUUID().toString();
        if (paid) {
            paidTotal += chargeCash.isEmpty() ? 0 : Long.parseLong(chargeCash);
            callBack.Ourpalm_PaymentSuccess(0, ssid, propId);
        } else {
            callBack.Ourpalm_PaymentFail(PAYMENT_UNPAID, ssid, propId);
        }
    }

    public void Ourpalm_GoCenter() {
        log("Ourpalm_GoCenter");
    }

    public void Ourpalm_OpenActivityNoticeWebView() {
        log("Ourpalm_OpenActivityNoticeWebView");
    }

    public void Ourpalm_SetGameInfo(int type, String serverName, String serverId, String roleName, String roleId,
                                    String roleLv, String roleVipLv) {
        log("Ourpalm_SetGameInfo", type, serverName, serverId, roleName, roleId, roleLv, roleVipLv);
    }

    public void Ourpalm_Channel_Spreads(HashMap<String, Object> value, String event) {
        log("Ourpalm_Channel_Spreads", event, value);
    }

    public void Ourpalm_Channel_Spreads(String event) {
        log("Ourpalm_Channel_Spreads", event);
    }

    public void Ourpalm_SendAnalyticsInfoLog(String event, HashMap<String, Object> params) {
        log("Ourpalm_SendAnalyticsInfoLog", event, params);
    }

    public void Ourpalm_SendGameInfoLog(String logId, String logType, HashMap<String, Object> params) {
        log("Ourpalm_SendGameInfoLog", logId, logType, params);
    }

    public String Ourpalm_GetEnableInterface() {
        log("Ourpalm_GetEnableInterface");
        return ENABLE_INTERFACE;
    }

    public void Ourpalm_GiftExchange(String giftCode, String url, String extendParams,
                                     Ourpalm_GiftExchangeCallBack callBack) {
        log("Ourpalm_GiftExchange", giftCode, url, extendParams);
        String packageId = giftCodes.remove(giftCode);
        if (packageId != null) {
            callBack.Ourpalm_Success(packageId, extendParams);
        } else {
            callBack.Ourpalm_Fail(GIFT_CODE_INVALID);
        }
    }

    public void Ourpalm_GetPushToken(Ourpalm_PushCallBack callBack) {
        log("Ourpalm_GetPushToken", pushToken);
        callBack.Success("{\"pushtoken\":\"" + pushToken + "\"}");
    }

    public String getServiceId() {
        return SERVICE_ID;
    }

    public String getChannelId() {
        return CHANNEL_ID;
    }

    public String getChannelName() {
        return CHANNEL_NAME;
    }

    /**
     * The channel's special functions by name. XG tags are kept as a set; GetTotalMoney answers the
     * chargeCash total of the paid orders; the friend calls answer a page of the Facebook friends who play
     * (FBPlayGameFriend) or don't (UnFBPlayGameFriend). Others answer null.
     */
    public String Ourpalm_SpecialFunction(String function, String... args) {
        log(function, (Object[]) args);
        switch (function) {
            case "XGSingleTag":
            case "XGMultiTag":
            case "XGAddMultiTag":
                tags.addAll(Arrays.asList(args[0].split(",")));
                Log.d(TAG, "XG tags " + tags);
                return null;
            case "XGUnSingleTag":
            case "XGUnMultiTag":
                tags.removeAll(Arrays.asList(args[0].split(",")));
                Log.d(TAG, "XG tags " + tags);
                return null;
            case "GetTotalMoney":
                return String.valueOf(paidTotal);
            case "FBPlayGameFriend":
            case "UnFBPlayGameFriend":
                friendsPlaying = function.equals("FBPlayGameFriend");
                friendPage = 0;
                return friendPage(0);
            case "FB_GetFriendList_next":
                return friendPage(1);
            case "FB_GetFriendList_previous":
                return friendPage(-1);
            default:
                return null;
        }
    }

    private String friendPage(int move) {
        List<String[]> list = new ArrayList<>();
        for (String[] friend : friends) {
            if (Boolean.parseBoolean(friend[2]) == friendsPlaying) {
                list.add(friend);
            }
        }
        int lastPage = Math.max(0, (list.size() - 1) / FRIEND_PAGE_SIZE);
        friendPage = Math.max(0, Math.min(lastPage, friendPage + move));
        try {
            JSONArray page = new JSONArray();
            for (int i = friendPage * FRIEND_PAGE_SIZE; i < Math.min(list.size(), (friendPage + 1) * FRIEND_PAGE_SIZE); i++) {
                page.put(new JSONObject().put("id", list.get(i)[0]).put("name", list.get(i)[1]));
            }
            return new JSONObject().put("page", friendPage).put("friends", page).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void Ourpalm_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("Ourpalm_onRequestPermissionsResult", requestCode, Arrays.toString(permissions));
    }

    public void Ourpalm_onNewIntent(Intent intent) {
        log("Ourpalm_onNewIntent", intent);
    }

    public void Ourpalm_onActivityResult(int requestCode, int resultCode, Intent data) {
        log("Ourpalm_onActivityResult", requestCode, resultCode);
    }

    public void Ourpalm_onConfigurationChanged(Configuration newConfig) {
        log("Ourpalm_onConfigurationChanged", newConfig.orientation);
    }

    public void Ourpalm_onStart() {
        log("Ourpalm_onStart");
    }

    public void Ourpalm_onRestart() {
        log("Ourpalm_onRestart");
    }

    public void Ourpalm_onResume() {
        log("Ourpalm_onResume");
    }

    public void Ourpalm_onPause() {
        log("Ourpalm_onPause");
    }

    public void Ourpalm_onStop() {
        log("Ourpalm_onStop");
    }

    public void Ourpalm_onDestroy() {
        log("Ourpalm_onDestroy");
    }
}
