/*
 * Reads an answer's code, message and accessToken from JSON. A missing code becomes -1, so it
 * never counts as success, and missing strings become empty.
 */
package com.brabevel.yysdk.bean;

import org.json.JSONObject;

/** The SDK server's answer: code 0 is success. */
public class UserDataBean {
    private final int code;
    private final String message;
    private final String accessToken;

    public UserDataBean(JSONObject json) {
        code = json.optInt("code", -1);
        message = json.optString("message");
        accessToken = json.optString("accessToken");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
