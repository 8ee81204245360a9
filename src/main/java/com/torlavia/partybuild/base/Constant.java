/*
 * App-wide constants: the external storage folder for saved files, and page numbers carried by
 * RefreshPage events.
 */
package com.torlavia.partybuild.base;

import android.os.Environment;

public class Constant {
    /**
     * Computed once at class load and ends with a slash, so callers append subfolders directly, as
     * in BASE_PATH + "splash/".
     */
    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PartyBuild/";
    //RefreshPage 的页码，我的和平台页为0
    public static final int USER_PAGE = 0;
    public static final int HOME_PAGE = 1;
    public static final int ORG_PAGE = 2;
}
