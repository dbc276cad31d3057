// Stand-in for the Ourpalm platform SDK's phone binding: sends (logs) a verify code for an 11-digit number
// and binds the number when that code comes back.
package ourpalm.android.bindphone;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Ourpalm_BindPhone_Entry {
    private static final Ourpalm_BindPhone_Entry instance = new Ourpalm_BindPhone_Entry();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private String boundNumber;

    public interface Ourpalm_BindphoneCallBackListener {
        void callback(String result);
    }

    public static Ourpalm_BindPhone_Entry getInstance() {
        return instance;
    }

    /** The code goes to the phone as "SMS to number: code" in the log. */
    public void getVerifyCode(Activity act, String phonenumber, Ourpalm_BindphoneCallBackListener listener) {
        Log.d("Ourpalm", "getVerifyCode " + phonenumber);
        if (phonenumber == null || !phonenumber.matches("\\d{11}")) {
            listener.callback(fail("1001", "手机号格式错误"));
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phonenumber, code);
        Log.d("Ourpalm", "SMS to " + phonenumber + ": " + code);
        listener.callback("{\"status\":\"1\"}");
    }

    public void collectUserPhoneNumber(Activity act, String phonenumber, String verifycode,
                                       Ourpalm_BindphoneCallBackListener listener) {
        Log.d("Ourpalm", "collectUserPhoneNumber " + phonenumber + " " + verifycode);
        if (verifycode == null || !verifycode.equals(codes.get(phonenumber))) {
            listener.callback(fail("1002", "验证码错误"));
            return;
        }
        boundNumber = phonenumber;
        listener.callback("{\"status\":\"1\"}");
    }

    public void isBindPhone(Activity act, Ourpalm_BindphoneCallBackListener listener) {
        Log.d("Ourpalm", "isBindPhone " + boundNumber);
        String isCollected = boundNumber != null ? "1" : "0";
        listener.callback("{\"status\":\"1\",\"data\":\"{\\\"isCollected\\\":\\\"" + isCollected + "\\\"}\"}");
    }

    private static String fail(String errorCode, String errorDesc) {
        return "{\"status\":\"0\",\"errorCode\":\"" + errorCode + "\",\"errorDesc\":\"" + errorDesc + "\"}";
    }
}
