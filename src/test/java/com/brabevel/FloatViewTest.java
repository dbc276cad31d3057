/*
 * Checks the float button and its web panel under Robolectric without a server: dragging, edge
 * snapping, the idle tuck-in, the click slop, the envelope icon, and the panel's loading dialog,
 * file chooser, JavaScript bridge and link routing. Touch comes from synthetic MotionEvents passed
 * straight to onTouchEvent, and time from idling the main looper, so every step is deterministic.
 * Each test gets a fresh activity and FloatView, but SdkManager is one shared singleton that is
 * re-inited for each test.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.webkit.ValueCallback;

import com.brabevel.yysdk.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private Activity activity;
    private FloatView floatView;
    private int clicks;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs first, so SdkManager holds the activity and the loading dialog that the float
        // view's code uses.
        SdkManager.getInstance().init(activity);
        floatView = new FloatView(activity, activity);
        floatView.setOnClickListener(v -> clicks++);
    }

    @After
    public void plainStyle() {
        // envelopeStyle lives on the shared singleton, so without this reset a test that sets it
        // to 1 would leak the red envelope into later tests.
        SdkManager.getInstance().envelopeStyle = 0;
    }

    /**
     * Down at fromX, one move, then up at toX; y always goes from 200 to 260.
     */
    private void drag(float fromX, float toX) {
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 260, 0));
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 260, 0));
    }

    /**
     * Down at (100, 200) and up dx to the right with no move event, which is the shape of a tap.
     */
    private void tap(float dx) {
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 + dx, 200, 0));
    }

    @Test
    public void floatButton() {
        floatView.attach();
        assertSame(activity.getWindow().getDecorView(), floatView.getParent());
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 150, 260, 0));
        // The view follows the finger's delta from (0, 0): (150−100, 260−200) gives (50, 60).
        assertEquals(50f, floatView.getX(), 0);
        assertEquals(60f, floatView.getY(), 0);
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 260, 0));
        // Released on the left side, it settles flush at x 0, fully opaque, and the drag does not
        // count as a click.
        assertEquals(0f, floatView.getX(), 0);
        assertEquals(1f, floatView.getAlpha(), 0);
        assertEquals(0, clicks);

        // 3 s idle: it slides half out at its edge.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Tucked half out: x is −sizePx × 0.5 (e.g. −60 for a 120 px button) and alpha is 0.5.
        assertEquals(-floatView.sizePx * 0.5f, floatView.getX(), 0.01);
        assertEquals(0.5f, floatView.getAlpha(), 0);

        // A 5 px tap still clicks, even while the button is tucked.
        tap(5);
        assertEquals(1, clicks);
        floatView.detach();
        assertNull(floatView.getParent());
    }

    @Test
    public void releaseSnapsToTheNearestEdge() {
        int width = floatView.screenWidth, size = floatView.sizePx;
        // Lifted at x 50, it tucks half out on the left at once, with alpha 0.5 and no idle wait.
        drag(100, 50);
        assertEquals(-size * 0.5f, floatView.getX(), 0.01);
        assertEquals(0.5f, floatView.getAlpha(), 0);
        // Lifted at width−10, it tucks half out on the right, at width − size/2.
        drag(10, width - 10);
        assertEquals(width - size * 0.5f, floatView.getX(), 0.01);
        assertEquals(0.5f, floatView.getAlpha(), 0);
        // Lifted at 0.75 × width, it sits flush right at width − size and stays opaque.
        drag(10, width * 0.75f);
        assertEquals(width - size, floatView.getX(), 0.01);
        assertEquals(1f, floatView.getAlpha(), 0);
        // Lifted at 0.25 × width + 100, it returns flush to the left at x 0.
        drag(100, width * 0.25f + 100);
        assertEquals(0f, floatView.getX(), 0.01);
    }

    @Test
    public void onlyATapWithinTheClickSlopClicks() {
        // A move of clickSlop − 1 clicks but a move of exactly clickSlop does not, so only one
        // click is counted.
        tap(floatView.clickSlop - 1);
        tap(floatView.clickSlop);
        assertEquals(1, clicks);
    }

    @Test
    public void envelopeStyleOneShowsTheRedEnvelope() {
        SdkManager.getInstance().envelopeStyle = 1;
        floatView.attach();
        // Compares the drawable's source resource id with the yy_red_envelope_float mipmap id
        // looked up by name.
        assertEquals(ResourceUtil.getResource(activity, "mipmap", "yy_red_envelope_float"),
                shadowOf(floatView.gameIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void webPanel() throws Exception {
        floatView.attach();
        floatView.openWebPanel("https://example.com/pay");
        WebPanel panel = floatView.webPanel;
        ShadowWebView web = shadowOf(panel.webView);
        assertTrue(panel.isShowing());
        assertEquals("https://example.com/pay", web.getLastLoadedUrl());
        assertTrue(SdkManager.getInstance().loadingDialog.isShowing());
        // After a second of posted main-looper work, the loading dialog that opening the panel
        // showed must be gone.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(SdkManager.getInstance().loadingDialog.isShowing());

        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> callback = chosen::add;
        // Returning true tells the WebView that the panel handles the chooser and will answer the
        // callback itself.
        assertTrue(web.getWebChromeClient().onShowFileChooser(panel.webView, callback, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        // A result carrying another request code must not reach the callback.
        SdkManager.getInstance().onActivityResult(chooser.requestCode + 1, Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(chosen.isEmpty());
        SdkManager.getInstance().onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        // The duplicate is ignored: the callback is answered once and then dropped, so the list
        // size stays 1.
        SdkManager.getInstance().onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(1, chosen.size());
        assertEquals(file, chosen.get(0)[0]);
        web.getWebChromeClient().onShowFileChooser(panel.webView, callback, null);
        // The reopened chooser reuses the first request code, and a cancel with null data answers
        // null.
        SdkManager.getInstance().onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(2, chosen.size());
        assertNull(chosen.get(1));

        FloatView.JsBridge bridge = (FloatView.JsBridge) web.getJavascriptInterface("JsBridge");
        UserSession.setAccessToken("token-1");
        assertEquals("token-1", bridge.getAccessToken());
        web.getWebViewClient().onPageStarted(panel.webView, "https://other.example/", null);
        assertNull(bridge.getAccessToken());
        // close is called from another thread, as JavaScript interface calls arrive off the UI
        // thread; it takes effect only when the main looper is idled.
        Thread bridgeThread = new Thread(() -> bridge.close(1));
        bridgeThread.start();
        bridgeThread.join();
        ShadowLooper.idleMainLooper();
        // close(1) detached the float button but left the panel open.
        assertNull(floatView.getParent());
        assertTrue(panel.isShowing());
        floatView.attach();
        assertSame(activity.getWindow().getDecorView(), floatView.getParent());
        bridge.close(2);
        ShadowLooper.idleMainLooper();
        // close(2) dismissed the panel, and the button stays detached.
        assertFalse(panel.isShowing());
        assertNull(floatView.getParent());
    }

    @Test
    public void webPanelRoutesLinks() {
        floatView.openWebPanel("https://example.com/");
        WebPanel panel = floatView.webPanel;
        ShadowWebView web = shadowOf(panel.webView);
        // The payment host's URL is reloaded in the WebView with an explicit Referer header; true
        // means the client took over the load.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(panel.webView, "https://wx.tenpay.com/pay?id=1"));
        assertEquals("https://wx.tenpay.com/pay?id=1", web.getLastLoadedUrl());
        assertEquals("http://platform.example", web.getLastAdditionalHttpHeaders().get("Referer"));

        // A non-http scheme goes to the system as an ACTION_VIEW intent, since a WebView can't
        // load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(panel.webView, "weixin://wap/pay?id=1"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://wap/pay?id=1", view.getDataString());

        // A plain https link is also loaded by the client itself and starts no activity.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(panel.webView, "https://example.com/next"));
        assertEquals("https://example.com/next", web.getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
