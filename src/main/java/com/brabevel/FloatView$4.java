package com.brabevel;

import android.content.Intent;

public class FloatView$4 implements ActivityResultListener {

    public final FloatView floatView;

    public FloatView$4(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        FloatView.handleFileChooserResult(floatView, requestCode, resultCode, data);
        floatView.activity.onWindowFocusChanged(true);
    }
}
