package com.brabevel;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.utils.MappingDerUtil;

import java.util.HashMap;
import java.util.Map;

public class FloatView extends RelativeLayout {
    public Context context;
    public Activity activity;
    public float touchOffsetX;
    public float touchOffsetY;
    public ViewGroup rootView;
    public boolean attached = false;
    public int screenWidth;
    public float rawX = 0f;
    public float rawY = 0f;
    public CountDownTimer hideTimer;
    public int sizePx;
    public int clickSlop = 20;
    public OnClickListener clickListener;
    public LoginHelper loginHelper;
    public Point screenSize;
    public int downRawX, downRawY;
    public ImageView gameIcon;
    public static final int FILE_CHOOSER_REQUEST_CODE = 10010;
    public Map<String, String> headers = new HashMap<>();
    public ValueCallback<Uri[]> fileCallback;
    public WebPanel webPanel;
    // The web panel's own origin, and the page shown now (FloatView$2 keeps it); only that origin gets the token.
    public String webOrigin;
    public volatile String pageUrl;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        this.requestLayout();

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
                event.getRawX();
                event.getRawY();
                getBottom();
                getTop();
                getLeft();
                getRight();
                int dx = (int) Math.abs(rawX - downRawX);
                int dy = (int) Math.abs(rawY - downRawY);
                if (dx < clickSlop && dy < clickSlop) {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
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
        return super.onTouchEvent(event);
    }

    public void setLoginCallBack(LoginCallBack callback) {
        if (loginHelper == null) {
            loginHelper = new LoginHelper(activity, callback);
        } else {
            loginHelper.setCallback(callback);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void attach() {
        if (!attached) {
            rootView.addView(this);
            attached = true;
            hideTimer.start();
            if (SdkManager.getInstance().envelopeStyle == 1){
                gameIcon.setImageDrawable(activity.getDrawable(MappingDerUtil.getResource(activity, "mipmap", "yy_red_envelope_float")));
            }
        }
    }

    public FloatView(Activity activity, Context context) {
        super(context);
        getResources().getDisplayMetrics();
        screenSize = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealSize(screenSize);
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
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizePx, sizePx);
        } else if (mode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public final void initViews() {
        setY((float) (screenSize.y * 0.25));
        inflate(context, MappingDerUtil.getResource(activity, "layout", "float_view_layout"), this);
        View layout = findViewById(MappingDerUtil.getResource(activity, "id", "lin_float_view_layout"));
        gameIcon = findViewById(MappingDerUtil.getResource(activity, "id", "iv_game"));
        layout.getLayoutParams().width = sizePx;
        layout.getLayoutParams().height = sizePx;
        screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        rootView = (ViewGroup) activity.getWindow().getDecorView();
        this.setClickable(true);
        this.measure(sizePx, sizePx);
        hideTimer = new CountDownTimer(3000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getX() < getScreenWidth(FloatView.this) / 2) {
                    slideToEdge(FloatView.this, 5);
                    setAlpha(0.5f);
                } else if (getRawX(FloatView.this) >= getScreenWidth(FloatView.this) / 2) {
                    slideToEdge(FloatView.this, 6);
                    setAlpha(0.5f);
                }
            }
        };
    }

    public static float getRawX(FloatView floatView) {
        return floatView.rawX;
    }

    public static int getScreenWidth(FloatView floatView) {
        return floatView.screenWidth;
    }

    public static void slideToEdge(FloatView floatView, int edge) {
        floatView.snapToEdge(edge);
    }

    public void detach() {
        if (attached) {
            rootView.removeView(this);
            attached = false;
        }
    }

    public void startLogin(LoginCallBack callback) {
        loginHelper = new LoginHelper(activity, callback);
        loginHelper.start();
    }

    public void releaseLoginHelper() {
        if (loginHelper != null) {
            loginHelper.release();
        }
    }

    /** Opens the url in the web panel; the loading dialog shows until FloatView$5 dismisses it. */
    public void openWebPanel(String url) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FloatView$2(this));
        webView.setWebChromeClient(new FloatView$3(this));
        webView.addJavascriptInterface(new JsBridge(), "JsBridge");
        webPanel = new WebPanel(activity, webView);
        webOrigin = getOrigin(url);
        pageUrl = url;
        webPanel.show();
        getLoadingDialog(this).show();
        webView.loadUrl(url, headers);
        webView.postDelayed(new FloatView$5(this), 1000);
    }

    public static String getOrigin(String url) {
        Uri uri = Uri.parse(url);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    public static Map<String, String> getHeaders(FloatView floatView) {
        return floatView.headers;
    }

    public static Dialog getLoadingDialog(FloatView floatView) {
        return SdkManager.getInstance().loadingDialog;
    }

    public static WebPanel getWebPanel(FloatView floatView) {
        return floatView.webPanel;
    }

    public static void setFileCallback(FloatView floatView, ValueCallback<Uri[]> callback) {
        floatView.fileCallback = callback;
    }

    public static void openFileChooser(FloatView floatView) {
        SdkManager.getInstance().setActivityResultListener(new FloatView$4(floatView));
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        floatView.activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
    }

    /** The chosen file, or null when the chooser was cancelled, goes to the file callback once. */
    public static void handleFileChooserResult(FloatView floatView, int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || floatView.fileCallback == null) {
            return;
        }
        Uri uri = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        floatView.fileCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
        floatView.fileCallback = null;
    }

    public final void updatePosition() {
        setX(rawX - touchOffsetX);
        setY(rawY - touchOffsetY);
    }

    public final void snapToEdge(int edge) {
        if (edge == 1) {
            setX((float) (-sizePx * 0.5));
        } else if (edge == 2) {
            setX((float) (screenWidth - sizePx * 0.5));
        } else if (edge == 3) {
            float x = getX();
            setX((float) (0));
        } else if (edge == 4) {
            float x = getX();
            setX((float) (screenWidth - sizePx));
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
            return getOrigin(pageUrl).equals(webOrigin) ? UserSession.getAccessToken() : null;
        }

        @JavascriptInterface
        public void close(int type) {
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
                            getWebPanel(FloatView.this).close();
                            detach();
                        }
                    });
                    break;
            }

        }
    }
}
