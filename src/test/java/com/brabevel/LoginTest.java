/*
 * Runs the login flow end to end against a local SdkServer: the background request, the UI-thread
 * answer, the real-name dialog, failure on a stopped server, and callback swapping and release. It
 * also covers the exit and heartbeat dialogs. Tests drive the main looper by hand through waitFor,
 * because the answer is posted from another thread. Every test gets a new server, whose URL
 * replaces the configured one after init.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private SdkServer server;
    private Activity activity;
    private FloatView floatView;
    /**
     * Filled by callback while idle() runs posted work on the test thread itself, so the test
     * reads it without locking.
     */
    private final List<String> results = new ArrayList<>();

    /** Records "success token" or "failure message". */
    private final LoginCallBack callback = new LoginCallBack() {
        @Override
        public void onSuccess(UserDataBean userData) {
            results.add("success " + userData.getAccessToken());
        }

        @Override
        public void onFailure(String message) {
            results.add("failure " + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().init(activity);
        // Must follow init, which reads serverUrl from resources and would overwrite this value.
        SdkManager.getInstance().serverUrl = server.url();
        floatView = new FloatView(activity, activity);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the UI thread until done holds, for at most 5 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // The sleep lets the request thread progress, and idle() then runs what it posted to
            // the UI thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checking again turns a timeout into a failure instead of a silent pass.
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(android.app.Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getResource(activity, "id", id));
    }

    /**
     * Builds and shows the dialog straight from a hand-made answer, e.g. code 1027 with message
     * m1027, without any login.
     */
    private HeartbeatDialog heartbeat(int code) throws Exception {
        HeartbeatDialog dialog = new HeartbeatDialog(activity, ResourceUtil.getResource(activity, "style", "common_dialog"),
                new UserDataBean(new JSONObject().put("code", code).put("message", "m" + code)));
        dialog.show();
        return dialog;
    }

    @Test
    public void loginAsksForRealNameFirstThenLogsIn() throws Exception {
        floatView.startLogin(callback);
        // start shows the loading dialog synchronously, before the request thread runs.
        assertTrue(SdkManager.getInstance().loadingDialog.isShowing());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HeartbeatDialog);
        HeartbeatDialog dialog = (HeartbeatDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.realNameLayout.getVisibility());
        // The non-zero answer neither called back nor left the loading dialog up.
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
        assertTrue(results.isEmpty());

        // Confirming the real-name step closes the dialog, and the same device's next login then
        // succeeds.
        view(dialog, "btn_heartbeat_event_real_name").performClick();
        waitFor(() -> !dialog.isShowing());

        floatView.startLogin(callback);
        waitFor(() -> !results.isEmpty());
        // onSuccess receives the same token that LoginHelper stored in UserSession before calling
        // back.
        assertEquals("success " + UserSession.getAccessToken(), results.get(0));
        assertFalse(UserSession.getAccessToken().isEmpty());
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
    }

    @Test
    public void aFailedRequestReportsFailure() throws Exception {
        // With the server stopped, the connection fails, the thread catches the exception, and
        // handleAnswer gets no answer plus the exception's text.
        server.stop();
        floatView.startLogin(callback);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("failure "));
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());
    }

    @Test
    public void setLoginCallBackAndRelease() throws Exception {
        floatView.setLoginCallBack(null);
        floatView.setLoginCallBack(callback);
        // The later setLoginCallBack replaced the earlier null.
        assertSame(callback, floatView.loginHelper.callback);

        UserDataBean ok = new UserDataBean(new JSONObject().put("code", 0).put("accessToken", "t9"));
        floatView.releaseLoginHelper();
        // Once released, even a code-0 answer is dropped: there is no callback and no token is
        // stored.
        floatView.loginHelper.handleAnswer(ok, null);
        assertTrue(results.isEmpty());
    }

    @Test
    public void exitDialog() throws Exception {
        List<String> chosen = new ArrayList<>();
        ExitDialog dialog = new ExitDialog(activity, activity, ResourceUtil.getResource(activity, "style", "common_dialog"));
        dialog.setMessage("确定退出游戏吗？");
        dialog.showWithListener(new ExitListener() {
            @Override
            public void onConfirm() {
                chosen.add("confirm");
            }

            @Override
            public void onCancel() {
                chosen.add("cancel");
            }
        });
        assertEquals("确定退出游戏吗？", ((TextView) view(dialog, "tv_exit_message")).getText().toString());
        view(dialog, "btn_exit_confirm").performClick();
        view(dialog, "btn_exit_cancel").performClick();
        // Each button calls its listener once, in click order.
        assertEquals(List.of("confirm", "cancel"), chosen);
    }

    @Test
    public void heartbeatDialogShowsRealNameOnlyFor1027() throws Exception {
        // Shown first, so the later assertion proves that showing a HeartbeatDialog dismisses it.
        SdkManager.getInstance().loadingDialog.show();
        HeartbeatDialog realName = heartbeat(1027);
        assertEquals(View.VISIBLE, realName.realNameLayout.getVisibility());
        assertEquals(View.GONE, realName.quitGameLayout.getVisibility());
        assertEquals("m1027", realName.messageView.getText().toString());
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());

        // For 1030 the layouts swap: quit-game is shown and real-name is hidden.
        HeartbeatDialog quit = heartbeat(1030);
        assertEquals(View.GONE, quit.realNameLayout.getVisibility());
        assertEquals(View.VISIBLE, quit.quitGameLayout.getVisibility());
        assertEquals("m1030", quit.messageView.getText().toString());
    }

    @Test
    public void aRefusedEventShowsTheServersMessage() throws Exception {
        List<String> done = new ArrayList<>();
        // The server refuses the event named unknown, so its message is toasted and onDone never
        // runs.
        heartbeat(1027).heartbeatManager.handleEvent(0, "unknown", () -> done.add("done"));
        // Waits on the toast, since a refused event gives no callback to wait on.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未知事件", ShadowToast.getTextOfLatestToast());
        assertTrue(done.isEmpty());
    }
}
