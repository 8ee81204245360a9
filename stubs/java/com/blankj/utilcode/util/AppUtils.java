// Stand-in for AndroidUtilCode's AppUtils (from the app's calls).
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.pm.PackageInfo;

public final class AppUtils {
    public static int getAppVersionCode() {
        PackageInfo info = info();
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = info();
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo info() {
        try {
            Application app = Utils.getApp();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
