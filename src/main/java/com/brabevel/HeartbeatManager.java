/*
 * Sends one player event per call to the server's event path on a new thread, tagged with this
 * device's id, and brings the answer back to the activity's UI thread. Callers get only a success
 * callback; every other outcome ends in a toast, so there is no failure callback to wait on.
 */
package com.brabevel;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.brabevel.yysdk.bean.UserDataBean;

import org.json.JSONObject;

/** Reports the player's events for this device to the SDK server. */
public class HeartbeatManager {
    public final Activity activity;
    public final Context context;
    public final int theme;

    public HeartbeatManager(Activity activity, Context context, int theme) {
        this.activity = activity;
        this.context = context;
        this.theme = theme;
    }

    /** On the server's code 0 the callback runs on the UI thread; otherwise its message shows in a toast. */
    public void handleEvent(final int type, final String event, final EventCallback callback) {
        // Fetched on the calling thread, while the request itself runs on the new thread, since
        // request must stay off the UI thread.
        final SdkManager sdk = SdkManager.getInstance();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserDataBean answer;
                try {
                    answer = sdk.request("event", new JSONObject().put("deviceId", sdk.getDeviceId())
                            .put("type", type).put("event", event));
                } catch (Exception e) {
                    // Any failure, whether network, HTTP status or JSON, collapses to null, which
                    // later shows the fixed fallback text instead of a server message.
                    answer = null;
                }
                // A final copy, so the UI-thread Runnable can capture it.
                final UserDataBean result = answer;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && result.getCode() == 0) {
                            callback.onDone();
                        } else {
                            Toast.makeText(context, result != null ? result.getMessage() : "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
