package com.brabevel;

import android.os.CountDownTimer;
import android.widget.RelativeLayout;

public class ExitDialog$1 extends CountDownTimer {

    public final ExitDialog dialog;

    public ExitDialog$1(ExitDialog exitDialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = exitDialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        if (((RelativeLayout) (Object) dialog).getX() < ExitDialog.getScreenWidth(dialog) / 2) {
            ExitDialog.slideToEdge(dialog, 5);
            ((RelativeLayout) (Object) dialog).setAlpha(0.5f);
        } else if (ExitDialog.getRawX(dialog) >= ExitDialog.getScreenWidth(dialog) / 2) {
            ExitDialog.slideToEdge(dialog, 6);
            ((RelativeLayout) (Object) dialog).setAlpha(0.5f);
        }
    }
}
