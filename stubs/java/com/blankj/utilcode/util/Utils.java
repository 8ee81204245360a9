// Stand-in for AndroidUtilCode's Utils (from the app's calls).
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {
    static Application getApp() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) return (Application) app;
        } catch (Exception ignored) {
        }
        throw new IllegalStateException("no Application");
    }
}
