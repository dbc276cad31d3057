/*
 * Receives a login's outcome: the server's answer, or the error text.
 */
package com.brabevel.yysdk.callback;

import com.brabevel.yysdk.bean.UserDataBean;

public interface LoginCallBack {
    void onSuccess(UserDataBean userData);

    void onFailure(String message);
}
