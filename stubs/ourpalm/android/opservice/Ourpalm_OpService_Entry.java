// Stand-in for the Ourpalm platform SDK's customer service: logs its calls; support has replied only
// after a test says so.
package ourpalm.android.opservice;

import android.util.Log;

public class Ourpalm_OpService_Entry {
    private static final Ourpalm_OpService_Entry instance = new Ourpalm_OpService_Entry();
    private boolean replied;

    public interface OurpalmOpServiceCallBack {
        void Ourpalm_OpServiceResult(int resultcode);
    }

    public static Ourpalm_OpService_Entry getInstance() {
        return instance;
    }

    /** A test's call: support has answered the player's question. */
    public void supportReplied() {
        replied = true;
    }

    public void EnterServiceQuestion() {
        Log.d("Ourpalm", "EnterServiceQuestion");
    }

    /** Answers 0 when support has replied, 1 otherwise. */
    public void GetNewReplyInfo(OurpalmOpServiceCallBack callBack) {
        Log.d("Ourpalm", "GetNewReplyInfo replied=" + replied);
        callBack.Ourpalm_OpServiceResult(replied ? 0 : 1);
    }
}
