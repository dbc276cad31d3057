/*
 * Shows a given WebView full screen in a common_dialog-styled dialog; FloatView's openWebPanel
 * builds one, and close only dismisses it.
 */
package com.brabevel;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brabevel.yysdk.utils.ResourceUtil;

/** The float button's web panel: a dialog holding one WebView. */
public class WebPanel extends BaseDialog {
    public final WebView webView;

    public WebPanel(Activity activity, WebView webView) {
        super(activity, ResourceUtil.getResource(activity, "style", "common_dialog"));
        this.webView = webView;
        setContentView(webView);
        // Set after setContentView, so the window fills the screen instead of wrapping the
        // WebView.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void close() {
        dismiss();
    }
}
