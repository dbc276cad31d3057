package com.brabevel;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class FloatView$3 extends WebChromeClient {

    public final FloatView floatView;

    public FloatView$3(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // 设置文件选择回调
        FloatView.setFileCallback(floatView, filePathCallback);

        // 打开文件选择
        FloatView.openFileChooser(floatView);
        return true;
    }
}
