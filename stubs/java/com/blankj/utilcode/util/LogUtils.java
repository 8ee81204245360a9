// Stand-in for AndroidUtilCode's LogUtils (from the app's calls).
package com.blankj.utilcode.util;

import android.text.TextUtils;
import android.util.Log;

public final class LogUtils {
    /**
     * Logs under the fixed tag LogUtils, whereas the library takes its default tag from the
     * calling class.
     */
    public static void i(Object... contents) { Log.i("LogUtils", join(contents)); }

    public static void dTag(String tag, Object... contents) { Log.d(tag == null ? "LogUtils" : tag, join(contents)); }

    private static String join(Object[] contents) { return contents == null ? "null" : TextUtils.join(" ", contents); }
}
