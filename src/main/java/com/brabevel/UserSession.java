/*
 * Keeps the access token statically: null until LoginHelper stores a successful login's token.
 */
package com.brabevel;

/** The logged-in user's access token. */
public class UserSession {
    private static String accessToken;

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
