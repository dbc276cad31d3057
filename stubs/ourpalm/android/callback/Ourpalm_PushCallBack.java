// Stand-in for the Ourpalm platform SDK: the answer to a push token request.
package ourpalm.android.callback;

public interface Ourpalm_PushCallBack {
    void Success(String value);

    void Fail(String msg);
}
