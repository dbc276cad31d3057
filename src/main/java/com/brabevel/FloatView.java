/*
 * Draggable floating button added to the activity's decor view. It snaps to a side when released,
 * and after three seconds without a touch it moves half off-screen at half opacity; a press that
 * barely moves counts as a click. It also opens a web panel: a JavaScript-enabled WebView whose
 * client records the current page, sends non-http schemes to other apps, and routes file chooser
 * requests through an activity-result listener back to the page. A JsBridge gives the page the
 * session access token only while its origin matches the one the panel opened with, and it lets
 * the page close the panel and detach the button.
 */
package com.brabevel;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class FloatView extends RelativeLayout {
    public Context context;
    public Activity activity;
    /**
     * Touch position inside the view at ACTION_DOWN, subtracted in updatePosition so the view does
     * not jump to put its corner under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public ViewGroup rootView;
    public boolean attached = false;
    public int screenWidth;
    /**
     * Last raw screen coordinates, read both by the touch handler and by hideTimer's onFinish.
     */
    public float rawX = 0f;
    public float rawY = 0f;
    public CountDownTimer hideTimer;
    public int sizePx;
    /**
     * Pixel distance, checked separately on each axis, under which a release counts as a click.
     */
    public int clickSlop = 20;
    public OnClickListener clickListener;
    public LoginHelper loginHelper;
    public Point screenSize;
    public int downRawX, downRawY;
    public ImageView gameIcon;
    public static final int FILE_CHOOSER_REQUEST_CODE = 10010;
    /**
     * Shared by every load from this view, so an entry added once is sent with all later loads,
     * including those of panels opened afterwards.
     */
    public Map<String, String> headers = new HashMap<>();
    /**
     * Pending chooser callback from the page; handleFileChooserResult answers it once and clears
     * it.
     */
    public ValueCallback<Uri[]> fileCallback;
    public WebPanel webPanel;
    // The web panel's own origin, and the page shown now (its WebViewClient keeps it); only that origin gets the token.
    public String webOrigin;
    public volatile String pageUrl;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are absolute on the screen, so they stay correct while the view moves
        // under the finger.
        rawX = event.getRawX();
        rawY = event.getRawY();
        this.requestLayout();

        // Any touch stops the idle countdown; only the two side-docking branches on release start
        // it again.
        hideTimer.cancel();
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                this.requestLayout();
                break;

            case MotionEvent.ACTION_MOVE:
                updatePosition();
                this.requestLayout();
                break;

            case MotionEvent.ACTION_UP:
                // Example: down at (300,400) and up at (310,415) give dx 10 and dy 15, both under
                // 20, so the listener fires; the snapping below still runs.
                int dx = (int) Math.abs(rawX - downRawX);
                int dy = (int) Math.abs(rawY - downRawY);
                if (dx < clickSlop && dy < clickSlop) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                // A view dragged past the left edge, or released within 50 px of the right edge,
                // docks half hidden at half opacity with no timer. Otherwise it docks fully on a
                // side and the timer restarts. With screenWidth 1080 and getX 200, edge 3 sets X
                // to 0. The final else runs only when the view's left edge is right of the middle
                // while the finger is left of it.
                if (getX() < 0) {
                    snapToEdge(1);
                    this.setAlpha(0.5f);
                } else if (rawX > screenWidth - 50) {
                    snapToEdge(2);
                    this.setAlpha(0.5f);
                } else if (getX() < screenWidth / 2) {
                    snapToEdge(3);
                    this.setAlpha(1.0f);
                    hideTimer.start();
                } else if (rawX >= screenWidth / 2) {
                    snapToEdge(4);
                    this.setAlpha(1.0f);
                    hideTimer.start();
                } else {
                    this.setAlpha(1.0f);
                }
                this.requestLayout();
                break;
        }
        // The view is set clickable, so the superclass claims the gesture and later MOVE and UP
        // events keep arriving here.
        return super.onTouchEvent(event);
    }

    public void setLoginCallBack(LoginCallBack callback) {
        // Reuses an existing helper and only swaps its callback; startLogin, by contrast, always
        // builds a new helper.
        if (loginHelper == null) {
            loginHelper = new LoginHelper(activity, callback);
        } else {
            loginHelper.setCallback(callback);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is stored instead of being handed to View, so clicks come only from the
        // slop check in onTouchEvent and not from the framework's own click handling.
        this.clickListener = l;
    }

    public void attach() {
        // The attached flag makes repeated attach and detach calls do nothing.
        if (!attached) {
            rootView.addView(this);
            attached = true;
            hideTimer.start();
            // When envelopeStyle is 1, the icon is replaced by the mipmap found by that name.
            if (SdkManager.getInstance().envelopeStyle == 1){
                gameIcon.setImageDrawable(activity.getDrawable(ResourceUtil.getResource(activity, "mipmap", "yy_red_envelope_float")));
            }
        }
    }

    public FloatView(Activity activity, Context context) {
        super(context);
        screenSize = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealSize(screenSize);
        // Example: a landscape real size of 2400x1080 gives sizePx 108 from the height; a portrait
        // size of 1080x2400 gives 108 from the width.
        if (SdkManager.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            sizePx = (int) (screenSize.y * 0.1);
        } else {
            sizePx = (int) (screenSize.x * 0.1);
        }
        this.context = context;
        this.activity = activity;
        initViews();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width mode is checked; for AT_MOST or EXACTLY the view is always the fixed
        // square of sizePx.
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizePx, sizePx);
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final void initViews() {
        // The button starts a quarter of the way down the screen.
        setY((float) (screenSize.y * 0.25));
        inflate(context, ResourceUtil.getResource(activity, "layout", "float_view_layout"), this);
        View layout = findViewById(ResourceUtil.getResource(activity, "id", "lin_float_view_layout"));
        gameIcon = findViewById(ResourceUtil.getResource(activity, "id", "iv_game"));
        layout.getLayoutParams().width = sizePx;
        layout.getLayoutParams().height = sizePx;
        screenWidth = screenSize.x;
        // The decor view is the parent, so X and Y are measured against the whole window.
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        this.setClickable(true);
        this.measure(sizePx, sizePx);
        // Runs 3000 ms; the 500 ms ticks do nothing, and only onFinish acts.
        hideTimer = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // After three idle seconds the view animates to half hidden on its current side
                // over 500 ms, using translationX rather than setX.
                if (getX() < screenWidth / 2) {
                    snapToEdge(5);
                    setAlpha(0.5f);
                } else if (rawX >= screenWidth / 2) {
                    snapToEdge(6);
                    setAlpha(0.5f);
                }
            }
        };
    }

    public void detach() {
        if (attached) {
            rootView.removeView(this);
            attached = false;
        }
    }

    public void startLogin(LoginCallBack callback) {
        // Always builds a new helper, replacing any helper that setLoginCallBack created or
        // updated.
        loginHelper = new LoginHelper(activity, callback);
        loginHelper.start();
    }

    public void releaseLoginHelper() {
        if (loginHelper != null) {
            loginHelper.release();
        }
    }

    /** Opens the url in the web panel; the loading dialog shows for its first second. */
    public void openWebPanel(String url) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated on each page start; JsBridge reads it from the JavaScript bridge thread,
                // which is why the field is volatile.
                pageUrl = url;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Urls containing this host are loaded with a Referer header. The header goes into
                // the shared headers map, so it is also sent with every later load.
                if (url.contains("wx.tenpay.com")) {
                    headers.put("Referer", "http://platform.example");
                    view.loadUrl(url, headers);
                } else {
                    try {
                        // 拦截自定义scheme跳转
                        if (!url.startsWith("http:") && !url.startsWith("https:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            activity.startActivity(intent);
                        } else {
                            view.loadUrl(url);
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }
                // True tells the WebView that this code has already handled the navigation.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // 设置文件选择回调
                fileCallback = filePathCallback;

                // 打开文件选择
                FloatView.this.openFileChooser();
                return true;
            }
        });
        webView.addJavascriptInterface(new JsBridge(), "JsBridge");
        webPanel = new WebPanel(activity, webView);
        // The origin is captured once, from the starting url: its scheme, then "://", then host
        // and port. Later navigations change only pageUrl.
        webOrigin = getOrigin(url);
        pageUrl = url;
        webPanel.show();
        // The loading dialog is closed by a fixed 1000 ms timer, not by the page finishing.
        SdkManager.getInstance().loadingDialog.show();
        webView.loadUrl(url, headers);
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkManager.getInstance().loadingDialog.dismiss();
            }
        }, 1000);
    }

    public static String getOrigin(String url) {
        Uri uri = Uri.parse(url);
        // getAuthority keeps any port, so the same host on another port gives a different origin;
        // a url without a scheme produces the text "null" in its place.
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    public void openFileChooser() {
        // The result listener is registered before launch so SdkManager can route the result here;
        // afterwards window focus is signalled to the activity again.
        SdkManager.getInstance().setActivityResultListener(new ActivityResultListener() {
            @Override
            public void handleActivityResult(int requestCode, int resultCode, Intent data) {
                handleFileChooserResult(requestCode, resultCode, data);
                activity.onWindowFocusChanged(true);
            }
        });
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Accepts any MIME type, limited to content that can be opened as a stream.
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
    }

    /** The chosen file, or null when the chooser was cancelled, goes to the file callback once. */
    public void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or arriving after the callback was already answered,
        // are ignored.
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || fileCallback == null) {
            return;
        }
        // A cancelled chooser gives RESULT_CANCELED, so null is delivered; WebView needs an answer
        // even then before the page can open a chooser again.
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        fileCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
        fileCallback = null;
    }

    public final void updatePosition() {
        // Subtracting the offset from ACTION_DOWN keeps the touched point under the finger.
        setX(rawX - touchOffsetX);
        setY(rawY - touchOffsetY);
    }

    public final void snapToEdge(int edge) {
        // Edges 1 to 4 jump at once. With screenWidth 1080 and sizePx 108: edge 1 sets X to -54,
        // edge 2 to 1026, edge 3 to 0 and edge 4 to 972.
        if (edge == 1) {
            setX((float) (-sizePx * 0.5));
        } else if (edge == 2) {
            setX((float) (screenWidth - sizePx * 0.5));
        } else if (edge == 3) {
            setX(0);
        } else if (edge == 4) {
            setX(screenWidth - sizePx);
        } else if (edge == 5) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", (float) (-sizePx * 0.5));
            animator.setDuration(500);
            animator.start();
        } else if (edge == 6) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", (float) (screenWidth - sizePx * 0.5));
            animator.setDuration(500);
            animator.start();
        }
    }

    public class JsBridge {

        @JavascriptInterface
        public String getAccessToken() {
            // Returns the token only while the current page's origin equals the panel's starting
            // origin; after navigation to another origin the page gets null.
            return getOrigin(pageUrl).equals(webOrigin) ? UserSession.getAccessToken() : null;
        }

        @JavascriptInterface
        public void close(int type) {
            // Bridge calls arrive off the UI thread, so view changes are posted to it. Type 1 only
            // detaches the button, type 2 also closes the panel, and any other value does nothing.
            switch (type) {
                case 1:
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            detach();
                        }
                    });
                    break;

                case 2:
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webPanel.close();
                            detach();
                        }
                    });
                    break;
            }

        }
    }
}
