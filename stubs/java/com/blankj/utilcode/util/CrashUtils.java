// Stand-in for AndroidUtilCode's CrashUtils (from the app's calls).
package com.blankj.utilcode.util;

import android.app.Application;

import java.io.File;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashUtils {
    private static Thread.UncaughtExceptionHandler installed;

    public static void init() {
        Thread.UncaughtExceptionHandler prev = Thread.getDefaultUncaughtExceptionHandler();
        if (prev != null && prev == installed) return;
        installed = (t, e) -> {
            write(e);
            if (prev != null) prev.uncaughtException(t, e);
        };
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    private static void write(Throwable e) {
        try {
            Application app = Utils.getApp();
            File base = app.getExternalCacheDir(), dir = new File(base != null ? base : app.getCacheDir(), "crash");
            if (!dir.isDirectory() && !dir.mkdirs()) return;
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
            try (PrintWriter pw = new PrintWriter(new File(dir, "crash_" + time + ".txt"), "UTF-8")) {
                // Writes only the time and the stack trace, while AndroidUtilCode's CrashUtils
                // also writes a device and app-version header above them.
                pw.println("Time: " + time);
                e.printStackTrace(pw);
            }
        } catch (Throwable ignored) {
        }
    }
}
