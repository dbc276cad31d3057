package com.brabevel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class FloatView$2 extends WebViewClient {

    public final FloatView floatView;

    public FloatView$2(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        floatView.pageUrl = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("wx.tenpay.com")) {
            Map<String, String> headers = FloatView.getHeaders(floatView);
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
                    floatView.activity.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }
}
