/*
 * Tests MainActivity only through its log output: each test drives the activity under Robolectric,
 * then reads the ShadowLog messages of one tag through logged and compares them with expected
 * strings. The launch test uses app to build fake packages and installs them into the shadow
 * PackageManager before setup runs the lifecycle. The permission test changes the app's state
 * between two rounds of the same checks.
 */
package com.dralavio.androidsdk.cts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.view.Menu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Builds a PackageInfo whose applicationInfo repeats the package name and flags. Its label is
     * the last dot segment, so "com.example.overlay" gives "overlay", and a name with no dot is
     * used whole. With no permissions passed, requestedPermissions is an empty array.
     */
    private static PackageInfo app(String packageName, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName.substring(packageName.lastIndexOf('.') + 1);
        info.applicationInfo.flags = flags;
        return info;
    }

    @Test
    public void launchLogsTheLanguagesAndTheUnsafeApps() throws Exception {
        // The apps are installed through the controller's activity before setup(), so they are
        // already present when onCreate and the launch logging run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        shadowOf(controller.get().getPackageManager()).installPackage(
                app("com.example.overlay", 0, "android.permission.SYSTEM_OVERLAY_WINDOW"));
        shadowOf(controller.get().getPackageManager()).installPackage(
                app("com.example.settings", ApplicationInfo.FLAG_SYSTEM, "android.permission.WRITE_SECURE_SETTINGS"));
        shadowOf(controller.get().getPackageManager()).installPackage(app("com.example.plain", 0));
        controller.setup();

        // The whole DNYMU2 log must be exactly these four lines, in this order.
        assertEquals(List.of("language1======en", "language2======en", "language3======en_US",
                "language4======en_US"), logged("DNYMU2"));
        // The app lines arrive after setup returns, so this polls every 50 ms, up to 100 times
        // (about five seconds), for a message containing "sb=". On timeout the assertion below
        // fails.
        for (int i = 0; i < 100 && !logged("app").toString().contains("sb="); i++) {
            Thread.sleep(50);
        }
        assertTrue(logged("app").contains("sb=com.example.overlay-overlay"));
    }

    @Test
    public void checkPermissionsLogGrantedAndDenied() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.CheckPermission1(activity);
        activity.CheckPermission2(activity);
        // Emptying the app's requested permissions and setting the record-audio app op to ignored
        // must turn both checks false. The expected list holds both rounds, logged under TEST in
        // call order.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .requestedPermissions = new String[0];
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_RECORD_AUDIO, Process.myUid(), activity.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        activity.CheckPermission1(activity);
        activity.CheckPermission2(activity);
        assertEquals(List.of("permission =====true", "permission1111 =====true", "permission =====false",
                "permission1111 =====false"), logged("TEST"));
    }

    @Test
    public void optionsMenuInflates() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
    }
}
