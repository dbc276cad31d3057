/*
 * Walks through a game's whole SDK setup in order: init the singleton, point it at a local
 * SdkServer, attach a float button whose tap opens a web panel, start a login, then show the exit
 * dialog. It prints results instead of asserting. It pumps the main looper so the login thread's
 * answer is delivered before it reports which dialog ended up on top.
 */
package com.brabevel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdkserver.SdkServer;

/**
 * The floating-button SDK's example: a game's activity (here under Robolectric) sets the SDK up, shows the
 * float button and logs in against the SDK server's stand-in. Run: mvn test -Dtest=FloatViewExample
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewExample {
    @Test
    public void run() throws Exception {
        SdkServer server = new SdkServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SdkManager.getInstance().init(activity);
        // Set after init, because init reads serverUrl from resources and would overwrite this
        // value.
        SdkManager.getInstance().serverUrl = server.url();
        final FloatView floatView = new FloatView(activity, activity);
        // The listener opens the panel only on a tap, and this run never taps.
        floatView.setOnClickListener(v -> floatView.openWebPanel("https://example.com/"));
        floatView.attach();
        // startLogin returns at once. On a device's first login neither branch runs, because the
        // answer opens the dialog printed at the end instead.
        floatView.startLogin(new LoginCallBack() {
            @Override
            public void onSuccess(UserDataBean userData) {
                System.out.println("login: " + userData.getMessage() + ", token " + userData.getAccessToken());
            }

            @Override
            public void onFailure(String message) {
                System.out.println("login failed: " + message);
            }
        });
        ExitDialog exitDialog = new ExitDialog(activity, activity, ResourceUtil.getResource(activity, "style", "common_dialog"));
        exitDialog.setMessage("确定退出游戏吗？");
        exitDialog.showWithListener(new ExitListener() {
            @Override
            public void onConfirm() {
                System.out.println("exit confirmed");
            }

            @Override
            public void onCancel() {
                System.out.println("exit cancelled");
            }
        });

        // The login's answer comes back on the UI thread.
        for (int i = 0; i < 100; i++) {
            // The sleep lets the request thread finish, and idle() then runs whatever it posted;
            // the loop always does 100 rounds, about 1 s, rather than stopping when the answer
            // arrives.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A device's first login answers 1027: the real-name dialog is what the player sees.
        System.out.println("on screen: " + ShadowDialog.getLatestDialog().getClass().getSimpleName());
        server.stop();
    }
}
