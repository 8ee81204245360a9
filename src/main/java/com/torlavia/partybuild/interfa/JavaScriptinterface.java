/*
 * Gives WebView JavaScript a single native object, built on the application context, under the
 * name in JSF. entryClick shows its orgCode as a long toast. setMsgCount sets the main activity's
 * badge, or does nothing when there is no main activity.
 */
package com.torlavia.partybuild.interfa;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.torlavia.partybuild.activity.MainActivity;
import com.torlavia.partybuild.base.BaseApps;

import java.util.HashMap;

public class JavaScriptinterface {
    Context context;
    public static final String JSF = "nativeBridge";
    public static final JavaScriptinterface instance = new JavaScriptinterface(BaseApps.getInstance());

    private JavaScriptinterface(Context c) {
        this.context = c;
    }

    @JavascriptInterface
    public void entryClick(String orgCode,HashMap<String, Object> param) {
        Toast.makeText(context, orgCode, Toast.LENGTH_LONG).show();
    }
    @JavascriptInterface
    public void setMsgCount(int msg) {
        MainActivity mainActivity = BaseApps.getInstance().getMainActivity();
        if (mainActivity != null){
            mainActivity.setBadge(msg);
        }
    }
}
