// Stand-in for OkGo, written from the app's calls.
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {
    public static void printStackTrace(Throwable t) {
        if (t != null) Log.e("OkGo", t.toString(), t);
    }
}
