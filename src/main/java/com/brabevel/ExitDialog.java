/*
 * Shows a non-cancellable exit confirmation whose layout, ids and message text are looked up by
 * name at run time, and passes the confirm or cancel press to an ExitListener. Set the message
 * before the dialog is first shown, because onCreate copies it into the text view during that
 * first show; then call showWithListener, which shows the dialog and stores the listener.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brabevel.yysdk.utils.ResourceUtil;

public class ExitDialog extends BaseDialog implements View.OnClickListener {
    public Activity activity;
    public String message;
    public ExitListener listener;

    public ExitDialog(Context context, Activity activity, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Ids are resolved by name on every click, so these names must match the ones initViews
        // binds the buttons with.
        if (id == ResourceUtil.getResource(activity, "id", "btn_exit_confirm")) {
            listener.onConfirm();
        } else if (id == ResourceUtil.getResource(activity, "id", "btn_exit_cancel")) {
            listener.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResource(activity, "layout", "yy_exit_layout"));
        // With cancel disabled the back key does not close the dialog, so only the two buttons can
        // act.
        setCancelable(false);
        initViews();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public final void initViews() {
        TextView tvExitMessage = findViewById(ResourceUtil.getResource(activity, "id", "tv_exit_message"));
        // The message is read only here, during creation, so a later setMessage call does not
        // change the text already shown.
        tvExitMessage.setText(message);
        Button btnExitConfirm = findViewById(ResourceUtil.getResource(activity, "id", "btn_exit_confirm"));
        Button btnExitCancel = findViewById(ResourceUtil.getResource(activity, "id", "btn_exit_cancel"));
        btnExitConfirm.setOnClickListener(this);
        btnExitCancel.setOnClickListener(this);
    }

    public void showWithListener(ExitListener listener) {
        // On the first call, show runs onCreate before the next line stores the listener.
        super.show();
        this.listener = listener;
    }
}
