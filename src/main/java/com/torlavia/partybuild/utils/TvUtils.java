/*
 * Small helpers for text views and for the com.tencent.smtt WebView cookie store. They set text
 * with null checks, build the session cookie string, and write cookies for a URL. The cookies are
 * then persisted with flush on newer Android versions or CookieSyncManager.sync on older ones.
 */
package com.torlavia.partybuild.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torlavia.partybuild.net.NetUrl;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.net.HttpCookie;
import java.util.List;

public class TvUtils {
    /**
     * A null view is ignored, and a null or empty value sets the text to an empty string.
     */
    public static void setText(TextView tv,String value) {
        if(tv!=null) {
            if(TextUtils.isEmpty(value)){
                tv.setText("");
            }else {
                tv.setText(value);
            }
        }
    }
    public static String getDjSeesionIdCookieValue(){
        // The cookie name is spelled djSeesionId, while the value is read from the preference key
        // djSessionId. Renaming either one changes the cookie sent or the value read.
        return "djSeesionId="+SPUtils.getInstance().getString("djSessionId");
    }


    //添加cookie
    public static void setCookie(Context context, String url, String cookieValue) {
        CookieManager cookieManager = CookieManager.getInstance();
        CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
        cookieManager.setAcceptCookie(true); // 允许cookies
        cookieManager.setCookie(url, cookieValue);
        // Only API levels above 21 use flush; level 21 itself still calls sync, whereas synCookies
        // uses flush from level 21 on.
        if (Build.VERSION.SDK_INT > 21)
            cookieManager.flush();
         else
            syncManager.sync();
    }

    public static void synCookies(Context context, String url, List<HttpCookie> cookies) {
        if (Build.VERSION.SDK_INT < 21) CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true); // 允许cookies

        // A null or empty list skips the user cookies entirely, so only Domain and Path are
        // written. Otherwise four app cookies are appended to the caller's own list, and then each
        // entry is written as name=value.
        if (cookies != null && !cookies.isEmpty()) {
            cookies.add(new HttpCookie("userId", SPUtils.getInstance().getString("USER_ID")));
            cookies.add(new HttpCookie("userCode", SPUtils.getInstance().getString("USER_CODE")));
            cookies.add(new HttpCookie("sourceType", "android"));
            cookies.add(new HttpCookie("tenantCode", SPUtils.getInstance().getString("TENANT_CODE")));
            for (int i = 0; i < cookies.size(); i++) {
                HttpCookie cookie = cookies.get(i);
                cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue());
            }
        }


        //增加domain和path
        cookieManager.setCookie(url, "Domain=" + NetUrl.domain);
        cookieManager.setCookie(url, "Path=/");

        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }
}
