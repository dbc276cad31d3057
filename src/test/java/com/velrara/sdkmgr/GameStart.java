/*
 * Launches UnityPlayerActivity through Robolectric with logs echoed to standard output, requests a
 * login, then completes it on the Ourpalm_Entry singleton as a common registration.
 */
package com.velrara.sdkmgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ourpalm.android.pay.Ourpalm_Entry;

/**
 * The game's start: Android (here Robolectric) launches UnityPlayerActivity, the player logs in through the
 * SDK's login page, and the log is printed. Run: mvn test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        activity.Login();
        // Login() only asks for a login; the login callbacks run when login(...) is called on this
        // same instance.
        Ourpalm_Entry.getInstance(activity).login("10001", "player", "commonRegister");
    }
}
