// Stand-in for AndroidUtilCode's SPUtils (from the app's calls).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private final SharedPreferences sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);

    /**
     * Builds a new wrapper on each call, unlike the library, which caches one instance per file
     * name.
     */
    public static SPUtils getInstance() { return new SPUtils(); }

    public String getString(String key) { return getString(key, ""); }

    public String getString(String key, String def) { return sp.getString(key, def); }

    public boolean getBoolean(String key) { return sp.getBoolean(key, false); }

    public int getInt(String key) { return sp.getInt(key, -1); }

    public void put(String key, String value) { sp.edit().putString(key, value).apply(); }

    public void put(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }

    public void put(String key, int value) { sp.edit().putInt(key, value).apply(); }

    public void remove(String key) { sp.edit().remove(key).apply(); }
}
