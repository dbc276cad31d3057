/*
 * Non-cancellable dialog built from a heartbeat response. Code 1027 shows a real-name button,
 * which passes "antiAddiction" to a HeartbeatManager and dismisses the dialog when that finishes;
 * any other code shows only a quit button, which finishes the activity and ends the process.
 * onCreate finds the views, then bindData fills them and creates the HeartbeatManager that the
 * click handler uses.
 */
package com.brabevel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.ResourceUtil;

public class HeartbeatDialog extends BaseDialog implements View.OnClickListener {
    public final Activity activity;
    public TextView messageView;
    public RelativeLayout realNameLayout, quitGameLayout;
    /**
     * Set once at construction; bindData reads it only during onCreate.
     */
    public UserDataBean userData;
    public HeartbeatManager heartbeatManager;

    public HeartbeatDialog(Activity activity, int theme, UserDataBean userData) {
        super(activity, theme);
        this.activity = activity;
        this.userData = userData;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceUtil.getResource(activity, "id", "btn_heartbeat_event_real_name")) {
            // The dialog is dismissed only from onDone; until the manager calls it, the dialog
            // stays up.
            heartbeatManager.handleEvent(0, "antiAddiction", new EventCallback() {
                @Override
                public void onDone() {
                    HeartbeatDialog.this.dismiss();
                }
            });
        } else if (id == ResourceUtil.getResource(activity, "id", "btn_heartbeat_event_quit_game")) {
            // finish is followed by System.exit(0), which ends the whole process at once rather
            // than waiting for the activity to close.
            activity.finish();
            System.exit(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResource(activity, "layout", "heartbeat_event_enforcement_layout"));
        setCancelable(false);
        initViews();
        bindData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void show() {
        super.show();
    }

    public final void initViews() {
        messageView = findViewById(ResourceUtil.getResource(activity, "id", "tv_heartbeat_event_message"));
        realNameLayout = findViewById(ResourceUtil.getResource(activity, "id", "rl_heartbeat_event_real_name_layout"));
        quitGameLayout = findViewById(ResourceUtil.getResource(activity, "id", "rl_heartbeat_event_quit_game_layout"));
        Button realNameButton = findViewById(ResourceUtil.getResource(activity, "id", "btn_heartbeat_event_real_name"));
        Button quitGameButton = findViewById(ResourceUtil.getResource(activity, "id", "btn_heartbeat_event_quit_game"));
        realNameButton.setOnClickListener(this);
        quitGameButton.setOnClickListener(this);
    }

    public final void bindData() {
        // Code 1027 leaves only the real-name section visible; every other code leaves only the
        // quit section.
        if (userData.getCode() == 1027) {
            realNameLayout.setVisibility(View.VISIBLE);
            quitGameLayout.setVisibility(View.GONE);
            // Only in the 1027 branch is the shared loading dialog closed, if it is showing.
            if (SdkManager.getInstance().loadingDialog.isShowing()){
                SdkManager.getInstance().loadingDialog.dismiss();
            }
        } else {
            realNameLayout.setVisibility(View.GONE);
            quitGameLayout.setVisibility(View.VISIBLE);
        }
        messageView.setText(userData.getMessage());
        // Created only after the views are bound. The buttons exist only after onCreate, so no
        // click can reach onClick before this manager is set. The activity serves as both context
        // and activity, with the common_dialog style looked up by name.
        heartbeatManager = new HeartbeatManager(activity, activity, ResourceUtil.getResource(activity, "style", "common_dialog"));
    }
}
