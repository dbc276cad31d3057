/*
 * On creation, logs the device language four ways and starts a background thread. That thread
 * lists installed packages, keeps the non-system ones that request any permission matching a name
 * in _UnsafePermission, and logs them as one joined string. The permission-check helpers and the
 * menu setup are separate from that scan.
 */
package com.dralavio.androidsdk.cts;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

import com.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {
    /**
     * Matched as substrings by IsUnsafePermission, so each entry matches any full permission name
     * that contains it.
     */
    static String[] _UnsafePermission = {"WRITE_SECURE_SETTINGS","SYSTEM_OVERLAY_WINDOW","INJECT_EVENTS"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The four values are the resource configuration's language, the default locale's
        // language, language plus country, and the full default Locale string.
        Log.d("DNYMU2","language1======" + this.GetLocalLanguage());
        Log.d("DNYMU2","language2======" + this.GetLocalLanguage2());
        Log.d("DNYMU2","language3======" + this.GetLocalLanguage3());
        Log.d("DNYMU2","language4======" + this.GetLocalLanguage4());


        ShowListOfNoSystemApps();
    }

    public void ShowListOfNoSystemApps() {
        // The scan runs on a new thread, which keeps the per-package queries and label loading off
        // the UI thread.
        Thread thread1 = new Thread (new Runnable() {
            public void run() {
                try
                {
                    ArrayList<AppInfo> appList = new ArrayList<AppInfo>(); //用来存储获取的应用信息数据
                    // Flag 0 fetches only basic info; permissions are fetched one package at a
                    // time below, and only for non-system apps.
                    List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);

                    StringBuilder sb = new StringBuilder();
                    for(int i=0;i<packages.size();i++) {
                        PackageInfo packageInfo = packages.get(i);
                        AppInfo tmpInfo =new AppInfo();
                        // The label is loaded for every package, including system ones that are
                        // then skipped.
                        tmpInfo.appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                        tmpInfo.packageName = packageInfo.packageName;

                        // A clear FLAG_SYSTEM bit marks a package that is not a system app.
                        if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            PackageInfo pkgInfo = getPackageManager().getPackageInfo(packageInfo.packageName,
                                    PackageManager.GET_PERMISSIONS);

                            String[] sharedPkgList = pkgInfo.requestedPermissions;
                            // Concatenating the array logs its reference, not the permission
                            // names.
                            Log.v("app","sharedPkgList：" + sharedPkgList);
                            if (sharedPkgList != null) {
                                for (int k = 0; k < sharedPkgList.length; k++) {
                                    String usesPermissionName = sharedPkgList[k];
                                    // The first matching permission adds the app and breaks, so
                                    // each app is listed at most once.
                                    if (IsUnsafePermission(usesPermissionName)) {
                                        appList.add(tmpInfo);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    for(int j = 0;j < appList.size(); j++){
                        AppInfo appinfo = appList.get(j);
                        appinfo.print();
                        // Entries are package, "-", label, then "*"; two apps give "p1-A*p2-B*",
                        // which the trim below turns into "p1-A*p2-B".
                        sb.append(appinfo.packageName + "-" + appinfo.appName + "*");
                    }

                    // drop the trailing separator, if any entry was appended
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length()-1);
                    }
                    Log.v("app","sb=" + sb.toString());
                } catch(Exception e){
                    e.printStackTrace();
                }

            }
        });

        thread1.start( );
    }

   /**
    * Substring match: "android.permission.INJECT_EVENTS" contains "INJECT_EVENTS" and returns
    * true; the loop stops at the first hit.
    */
   static Boolean IsUnsafePermission(String pName) {
        Boolean bRet = false;
        for (int i = 0; i < _UnsafePermission.length; i++) {
            if (pName.contains(_UnsafePermission[i])) {
                bRet = true;
                break;
            }
        }

        return bRet;
    }


    public void CheckPermission1(Activity pActivity) {
        PackageManager pm = pActivity.getPackageManager();
        // Checks the manifest-level grant through PackageManager, whereas CheckPermission2 checks
        // the app-op mode for recording audio; the two answers can differ.
        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                pm.checkPermission("android.permission.RECORD_AUDIO", pActivity.getPackageName()));
        Log.d("TEST","permission =====" + permission);
    }

    public void CheckPermission2(Activity pActivity) {
        AppOpsManager appOps = (AppOpsManager) pActivity.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow("android:record_audio", android.os.Process.myUid(), pActivity.getPackageName());
        // Only MODE_ALLOWED counts as permitted, so MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED
        // all log false.
        boolean permission = (mode == AppOpsManager.MODE_ALLOWED);
        Log.d("TEST","permission1111 =====" + permission);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public String GetLocalLanguage() {
        String lanString = "en";
        // Reads the locale from the resource configuration, which can differ from
        // Locale.getDefault if either one is changed at run time.
        Locale l = this.getResources().getConfiguration().locale;
        lanString = l.getLanguage();

        return lanString;
    }

    public String GetLocalLanguage2() {
        String lanString = "en";

        Locale defaultLoc = Locale.getDefault();
        lanString = defaultLoc.getLanguage();

        return lanString;
    }

    public String GetLocalLanguage3() {
        String lanString = "en";

        Locale locale=Locale.getDefault();
        // Example: "en_US"; a locale with no country gives "en_".
        lanString = locale.getLanguage() + "_" + locale.getCountry();


        return lanString;
    }

    public String GetLocalLanguage4() {
        String lanString = "en";

        Locale defaultLoc = Locale.getDefault();
        // Locale.toString joins language, country and any variant, such as "en_US".
        lanString = defaultLoc.toString();

        return lanString;
    }
}
