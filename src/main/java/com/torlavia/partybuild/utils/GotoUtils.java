/*
 * Dispatches in-app navigation by an R.id code, such as the one UrlMatcher.match returns. The
 * target can be a screen, a share, an external app or a web page, and any resulting activity is
 * started from the application context. The class also configures settings for the
 * com.tencent.smtt WebView and reports the app's foreground state and its top activity through
 * ActivityManager. The methods share no state beyond BaseApps.getInstance().
 */
package com.torlavia.partybuild.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torlavia.partybuild.R;
import com.torlavia.partybuild.activity.AboutActivity;
import com.torlavia.partybuild.activity.LoginActivity;
import com.torlavia.partybuild.activity.MainActivity;
import com.torlavia.partybuild.activity.WebViewActivity;
import com.torlavia.partybuild.base.BaseApps;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class GotoUtils {

    /**
     * Reports whether a package is installed. For a missing package getPackageInfo throws
     * NameNotFoundException, which is printed and leaves packageInfo null, so the method returns
     * false.
     */
    private static boolean checkPackInfo(String packname) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = BaseApps.getInstance().getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Builds an Intent only when a screen must be started. The cases that act in place (platform
     * switch, both shares, external app not installed) leave intent null, so nothing is started.
     * Any id without its own case, goto_nomatch included, opens url in WebViewActivity.
     */
    public static void gotoWhere(int type, String url) {
        Intent intent = null;
        switch (type) {
            case R.id.goto_login:
                intent = new Intent(BaseApps.getInstance(), LoginActivity.class);
                intent.putExtra("flag", "reLogin");
                break;
            case R.id.goto_platform:
                // Needs a live MainActivity held by BaseApps; when there is none, the request is
                // dropped without feedback.
                MainActivity mainActivity = BaseApps.getInstance().getMainActivity();
                if (mainActivity != null) {
                    mainActivity.getmPlatformFragment().changeCurrentViewPage(url);
                    mainActivity.performClick();
                }
                break;
            case R.id.goto_about://关于
                intent = new Intent(BaseApps.getInstance(), AboutActivity.class);
                break;
            case R.id.goto_wxFriend: {
                String shareUrl = "https://download.example/app/showDownLoadPage";//apk下载地址
                // The share title comes from the stored TITLE_NAME preference, falling back to the
                // default given here, and the launcher icon is decoded as the thumbnail bitmap.
                String title = SPUtils.getInstance().getString("TITLE_NAME", "智慧党建");
                String desc = "安全化、智能化、数字化、信息化于一体的党建平台";
                Bitmap bitmap = BitmapFactory.decodeResource(BaseApps.getInstance().getResources(), R.mipmap.ic_launcher);
                WxShareUtils.shareWeb(shareUrl, title, desc, bitmap, true);//微信好友分享
                break;
            }
            // Same share content as goto_wxFriend; only the final false argument to shareWeb
            // differs.
            case R.id.goto_wxCircleOfFriends: {
                String shareUrl = "https://download.example/app/showDownLoadPage";
                String title = SPUtils.getInstance().getString("TITLE_NAME", "智慧党建");
                String desc = "安全化、智能化、数字化、信息化于一体的党建平台";
                Bitmap bitmap = BitmapFactory.decodeResource(BaseApps.getInstance().getResources(), R.mipmap.ic_launcher);
                WxShareUtils.shareWeb(shareUrl, title, desc, bitmap, false);//朋友圈分享
                break;
            }
            case R.id.goto_xuexi: {
                String packageName = "cn.xuexi.android";
                // When the package is installed, launches an explicit component inside it.
                // Otherwise only a toast is shown and intent stays null.
                if (checkPackInfo(packageName)) {
                    intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cn = new ComponentName(packageName, "com.alibaba.android.rimet.biz.SplashActivity");
                    intent.setComponent(cn);
                } else {
                    ToastUtils.showShort("请安装学习强国");
                }
                break;
            }
            default:
                intent = new Intent(BaseApps.getInstance(), WebViewActivity.class);
                intent.putExtra("INTENT_URL", url);
                intent.putExtra("url", url);
        }

        if (intent != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as the application instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApps.getInstance().startActivity(intent);
        }
    }

    /**
     * Returns null for a null WebView. Otherwise it applies the settings below and returns the
     * same WebSettings object it changed.
     */
    public static WebSettings setSetting(WebView webView) {
        if (webView != null) {
            WebSettings mWebSetting = webView.getSettings();
            mWebSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
            mWebSetting.setDomStorageEnabled(true);
            mWebSetting.setDatabaseEnabled(true);
            mWebSetting.setGeolocationEnabled(true);
            // One directory, webcaches under the app's files dir, serves as both the database path
            // and the app cache path.
            String dir = webView.getContext().getFilesDir().getAbsolutePath() + "/webcaches";
            mWebSetting.setDatabasePath(dir);
            mWebSetting.setAppCachePath(dir);
            mWebSetting.setAppCacheEnabled(true);
            mWebSetting.setLoadWithOverviewMode(true);
            mWebSetting.setJavaScriptEnabled(true);
            mWebSetting.setAllowFileAccess(true);
            mWebSetting.setAllowUniversalAccessFromFileURLs(false);
            mWebSetting.setBuiltInZoomControls(true);
            mWebSetting.setDefaultTextEncodingName("UTF-8");
            mWebSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebSetting.setUseWideViewPort(true);
            // 8388608 bytes is 8 × 1024 × 1024, which sets an 8 MiB app cache limit.
            mWebSetting.setAppCacheMaxSize(8388608L);
            return mWebSetting;
        }

        return null;
    }

    /**
     * Returns 1 when this app's process is at foreground importance, -1 when it is running
     * at any other importance, and 0 when it is not found.
     */
    public static Integer backgroundFlag(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();

        // The first process whose name equals the package name decides the result. A process name
        // with a ':' suffix does not match this equals check.
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : -1;
            }
        }
        return 0;
    }

    public static String getRunningActivityName(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the top activity of the most recent task and keeps the text after the last dot, so
        // a.b.MainActivity gives MainActivity.
        String runningActivity= am.getRunningTasks(1).get(0).topActivity.getClassName();

        return runningActivity.substring(runningActivity.lastIndexOf(".") + 1);
    }

}
