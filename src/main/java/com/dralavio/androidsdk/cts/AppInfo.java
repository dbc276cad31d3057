/*
 * Holds an app's name and package, both empty by default, and logs them verbosely.
 */
package com.dralavio.androidsdk.cts;

import android.util.Log;

/** An installed app as MainActivity lists it. */
public class AppInfo {
    public String appName = "";
    public String packageName = "";

    public void print() {
        Log.v("app", "Name:" + appName + " Package:" + packageName);
    }
}
