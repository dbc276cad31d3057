package com.brabevel;

public class FloatView$5 implements Runnable {

    public final FloatView floatView;

    public FloatView$5(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void run() {
        FloatView.getLoadingDialog(floatView).dismiss();
    }

}
