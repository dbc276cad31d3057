// Stand-in for the Ourpalm platform SDK: the outcome of a gift code exchange.
package ourpalm.android.callback;

public interface Ourpalm_GiftExchangeCallBack {
    void Ourpalm_Success(String packageId, String extendParams);

    void Ourpalm_Fail(int code);
}
