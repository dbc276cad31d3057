/*
 * Runs one login. start shows the shared loading dialog, posts the device id to the login path on
 * a new thread, and hands either the answer or the error text to handleAnswer on the UI thread.
 * handleAnswer then splits three ways: no answer reports failure, code 0 stores the token and then
 * reports success, and any other code opens a HeartbeatDialog without calling back. release makes
 * every later answer do nothing.
 */
package com.brabevel;

import android.app.Activity;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.ResourceUtil;

import org.json.JSONObject;

/** Logs this device in at the SDK server and reports the answer to its callback. */
public class LoginHelper {
    public final Activity activity;
    public LoginCallBack callback;
    /**
     * Checked only in handleAnswer, so release drops an answer still in flight but does not stop
     * the request thread.
     */
    public boolean released = false;

    public LoginHelper(Activity activity, LoginCallBack callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void setCallback(LoginCallBack callback) {
        this.callback = callback;
    }

    public void start() {
        final SdkManager sdk = SdkManager.getInstance();
        sdk.loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserDataBean answer = null;
                String error = null;
                try {
                    answer = sdk.request("login", new JSONObject().put("deviceId", sdk.getDeviceId()));
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text null, so
                    // onFailure never receives null from here.
                    error = String.valueOf(e.getMessage());
                }
                final UserDataBean userData = answer;
                final String message = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAnswer(userData, message);
                    }
                });
            }
        }).start();
    }

    public final void handleAnswer(UserDataBean userData, String error) {
        if (released) {
            return;
        }
        SdkManager sdk = SdkManager.getInstance();
        if (userData == null) {
            sdk.loadingDialog.dismiss();
            callback.onFailure(error);
        } else if (userData.getCode() == 0) {
            // Stored before onSuccess, so the callback already sees the new token in UserSession.
            UserSession.setAccessToken(userData.getAccessToken());
            sdk.loadingDialog.dismiss();
            callback.onSuccess(userData);
        } else {
            // The loading dialog is not dismissed here; LoginTest shows that showing this dialog
            // hides it.
            new HeartbeatDialog(activity, ResourceUtil.getResource(activity, "style", "common_dialog"), userData).show();
        }
    }

    public void release() {
        released = true;
    }
}
