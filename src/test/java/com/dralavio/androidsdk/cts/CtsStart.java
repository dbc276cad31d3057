/*
 * Launches MainActivity through Robolectric's full setup, runs both permission checks once and
 * echoes every log line to standard output.
 */
package com.dralavio.androidsdk.cts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK check app's start: Android (here Robolectric) launches MainActivity, which checks the microphone
 * permission both ways, and the log is printed. Run: mvn test -Dtest=CtsStart
 */
@RunWith(RobolectricTestRunner.class)
public class CtsStart {
    @Test
    public void start() throws Exception {
        // Set before the activity is built so that logs from the launch itself are echoed too.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.CheckPermission1(activity);
        activity.CheckPermission2(activity);
        Thread.sleep(1000);
    }
}
