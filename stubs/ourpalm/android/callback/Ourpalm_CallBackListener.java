// Stand-in for the Ourpalm platform SDK: what the SDK reports back after init, login and logout.
package ourpalm.android.callback;

public interface Ourpalm_CallBackListener {
    void Ourpalm_InitSuccess();

    void Ourpalm_InitFail(int code);

    void Ourpalm_LoginSuccess(String tokenId, String userInfo);

    void Ourpalm_LoginFail(int code);

    void Ourpalm_SwitchingAccount(boolean Success, String tokenId, String userInfo);

    void Ourpalm_LogoutSuccess();

    void Ourpalm_LogoutFail(int code);

    void Ourpalm_ExitGame();

    void Ourpalm_PayInventorySuccess(String arg0, String arg1);
}
