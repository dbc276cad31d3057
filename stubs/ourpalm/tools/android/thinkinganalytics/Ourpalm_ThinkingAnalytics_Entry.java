// Stand-in for the Ourpalm platform SDK's analytics: keeps the super properties and logs each tracked event
// with them.
package ourpalm.tools.android.thinkinganalytics;

import android.util.Log;

import org.json.JSONObject;

public class Ourpalm_ThinkingAnalytics_Entry {
    private static final Ourpalm_ThinkingAnalytics_Entry instance = new Ourpalm_ThinkingAnalytics_Entry();
    private JSONObject superProperties = new JSONObject();

    public static Ourpalm_ThinkingAnalytics_Entry getThinkingAnalyticsSDK() {
        return instance;
    }

    public void setSuperProperties(JSONObject properties) {
        superProperties = properties;
    }

    public void track(String event) {
        Log.d("Ourpalm", "track " + event + " " + superProperties);
    }
}
