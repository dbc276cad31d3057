// Stand-in for the Ourpalm platform SDK's service code: answers the code from its settings.
package ourpalm.android.servicecode.entry;

import android.content.Context;
import android.util.Log;

public class Ourpalm_ServiceCode_Entry {
    /** Setting: the service code of this game. */
    private static final String SERVICE_CODE = "SC-1001";
    private static final Ourpalm_ServiceCode_Entry instance = new Ourpalm_ServiceCode_Entry();

    public static Ourpalm_ServiceCode_Entry getInstance(Context context) {
        return instance;
    }

    public String Ourpalm_getServiceCode(String arg) {
        Log.d("Ourpalm", "Ourpalm_getServiceCode " + arg + " -> " + SERVICE_CODE);
        return SERVICE_CODE;
    }
}
