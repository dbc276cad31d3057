/*
 * Holds the single shared SDK state: the game's activity, the server URL read from the
 * sdk_server_url string, a non-cancelable loading dialog with a spinner, and one activity-result
 * listener. init must run before anything that reads the activity, and tests override serverUrl
 * after it. request is the one network path, used by LoginHelper and HeartbeatManager: it posts
 * JSON and parses the answer into a UserDataBean.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ProgressBar;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.utils.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** The SDK's state for the game's activity. The caller calls init(activity) first. */
public class SdkManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null, although every
     * field stays null or 0 until init.
     */
    private static final SdkManager instance = new SdkManager();

    /**
     * 0 gives the plain icon; FloatViewTest shows that 1 gives the red envelope icon.
     */
    public int envelopeStyle = 0;
    public Activity activity;
    public Dialog loadingDialog;
    public String serverUrl;
    public ActivityResultListener activityResultListener;

    public static SdkManager getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        serverUrl = activity.getString(ResourceUtil.getResource(activity, "string", "sdk_server_url"));
        loadingDialog = new BaseDialog(activity, ResourceUtil.getResource(activity, "style", "common_dialog"));
        loadingDialog.setContentView(new ProgressBar(activity));
        // Not cancelable, so the back key can't close it; only an explicit dismiss does.
        loadingDialog.setCancelable(false);
    }

    public int getOrientation() {
        // This is Configuration.orientation, e.g. ORIENTATION_PORTRAIT (1) or
        // ORIENTATION_LANDSCAPE (2).
        return activity.getResources().getConfiguration().orientation;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void setActivityResultListener(ActivityResultListener listener) {
        // There is one slot, so a new listener replaces the old one.
        activityResultListener = listener;
    }

    /** The caller's activity hands its results on here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultListener != null) {
            activityResultListener.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /** Posts the JSON body to the SDK server's path and reads its answer; call it off the UI thread. */
    public UserDataBean request(String path, JSONObject body) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/" + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws IOException for an HTTP error status (400 and up), so such
            // answers reach callers as exceptions, not beans.
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes next() return the whole body; an empty body makes it
                // throw NoSuchElementException instead.
                return new UserDataBean(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
            }
        } finally {
            // Runs on both success and failure, releasing the connection.
            connection.disconnect();
        }
    }
}
