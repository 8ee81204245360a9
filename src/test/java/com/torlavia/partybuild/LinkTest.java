/*
 * Robolectric tests for how links tapped in the main screen's web pages are routed. Before each
 * test, djSessionId is set to s1 and a fully set-up MainActivity is built. tap hands a URL
 * straight to the first tab's WebViewClient. started then reads the next activity launched from
 * the application or, failing that, from the main activity. The tests cover relogin, titled pages
 * and the file list, matched external links, the in-app preach tab, the about page, unknown links,
 * WeChat shares, the page script bridge and two GotoUtils helpers.
 */
package com.torlavia.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torlavia.partybuild.activity.AboutActivity;
import com.torlavia.partybuild.activity.FileListActivity;
import com.torlavia.partybuild.activity.LoginActivity;
import com.torlavia.partybuild.activity.MainActivity;
import com.torlavia.partybuild.activity.TitleActivity;
import com.torlavia.partybuild.activity.WebViewActivity;
import com.torlavia.partybuild.interfa.JavaScriptinterface;
import com.torlavia.partybuild.net.NetUrl;
import com.torlavia.partybuild.utils.GotoUtils;
import com.tencent.smtt.sdk.CookieManager;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LinkTest extends TestServer {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() {
        // Set before MainActivity is built, so its pages are loaded with a session cookie; the
        // relogin test relies on that cookie being present.
        SPUtils.getInstance().put("djSessionId", "s1");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private WebView webView(int tab) {
        // Fragments are indexed in the order the fragment manager returns them. The SDK view's
        // inner view is cast to the platform WebView so shadowOf can read its client and loaded
        // URLs.
        com.tencent.smtt.sdk.WebView x5 = main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.wv);
        return (WebView) x5.getView();
    }

    private boolean tap(String url) {
        WebViewClient client = shadowOf(webView(0)).getWebViewClient();
        // Calls the client the way a link click in the page would; true means the app took over
        // the URL instead of loading it in place.
        return client.shouldOverrideUrlLoading(webView(0), url);
    }

    private Intent started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Starts made from the application context are recorded on the application shadow, and
        // others on the main activity's shadow, so both are checked.
        return intent != null ? intent : shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void reLoginLinkClearsSessionAndOpensLogin() {
        SPUtils.getInstance().put("IS_AUTO_LOGIN", true);
        // The cookie must exist before the tap for the null check after it to prove that relogin
        // cleared it.
        assertTrue(CookieManager.getInstance().getCookie(NetUrl.HOME) != null);
        assertTrue(tap(NetUrl.RELOGIN));
        assertNull(CookieManager.getInstance().getCookie(NetUrl.HOME));
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("reLogin", login.getStringExtra("flag"));
        // Relogin must also switch off auto login and finish the main screen.
        assertFalse(SPUtils.getInstance().getBoolean("IS_AUTO_LOGIN"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void titledPagesOpenWithTheirType() {
        // Rows hold the path, the expected type extra and the expected title, the same mapping
        // TitleActivity.PAGES holds in a different column order.
        String[][] pages = {{"app/partyWork/showPartyCompete", "examin", "考试管理"},
                {"app/orgActivity/showOrgActivityList", "orgActivity", "组织生活"},
                {"app/partyWork/showPartyDissuss", "partyDissuss", "党员讨论"},
                {"app/disciActivity/showDisciActivityList", "disciActivity", "纪检活动"},
                {"app/partyWork/showDisciCompete", "disciExamin", "纪检考试"}};
        for (String[] page : pages) {
            assertTrue(tap(NetUrl.baseUrl + page[0] + "?id=1"));
            Intent intent = started();
            assertEquals(page[1], intent.getStringExtra("type"));
            TitleActivity titled = Robolectric.buildActivity(TitleActivity.class, intent).setup().get();
            assertEquals(page[2], titled.getTitle().toString());
            // Tapping the path with ?id=1 yields a type extra; TitleActivity then loads the bare
            // path from its table, so the query is not passed on.
            assertEquals(NetUrl.baseUrl + page[0], loaded(titled));
        }
        // The file list path opens its own activity instead of going through a type extra.
        tap(NetUrl.baseUrl + "app/partyUser/showFileList");
        Intent files = started();
        assertEquals(FileListActivity.class.getName(), files.getComponent().getClassName());
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class, files).setup().get();
        assertEquals(NetUrl.baseUrl + "app/partyUser/showFileList", loaded(list));
    }

    private static String loaded(WebViewActivity activity) {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.wv);
        return shadowOf((WebView) x5.getView()).getLastLoadedUrl();
    }

    @Test
    public void matchedLinksGoToTheirTarget() {
        // Without the target app installed the tap only shows a toast; once its package is added
        // to the shadow package manager, the same tap launches that package.
        tap("https://www.xuexi.cn/");
        assertEquals("请安装学习强国", ShadowToast.getTextOfLatestToast());
        PackageInfo xuexi = new PackageInfo();
        xuexi.packageName = "cn.xuexi.android";
        shadowOf(app.getPackageManager()).installPackage(xuexi);
        tap("https://www.xuexi.cn/");
        assertEquals("cn.xuexi.android", started().getComponent().getPackageName());

        String preach = NetUrl.baseUrl + "app/home/showPartyPreach?id=3";
        // A preach link is loaded in the third tab's web view rather than a new activity, and that
        // tab becomes visible; idling lets the posted switch run first.
        tap(preach);
        ShadowLooper.idleMainLooper();
        assertEquals(preach, shadowOf(webView(2)).getLastLoadedUrl());
        assertTrue(main.getSupportFragmentManager().getFragments().get(2).isVisible());

        tap(NetUrl.baseUrl + "app/partyUser/showAbout");
        Intent about = started();
        TextView text = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.text_view);
        // Expects the app name and the test build's version name, joined by a newline as
        // AboutActivity writes them.
        assertEquals("智慧党建\n1.0", text.getText().toString());

        // A link that matches nothing falls through to a plain WebViewActivity, which loads it
        // unchanged.
        tap("https://other.example/page");
        Intent other = started();
        assertEquals(WebViewActivity.class.getName(), other.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, other).setup().get();
        assertEquals("https://other.example/page", loaded(page));
    }

    @Test
    public void shareLinksSendToWeChat() {
        // Both share paths sit under baseUrl and must start the WeChat package, as WxShareUtils'
        // toFriend choice implies.
        tap(NetUrl.baseUrl + "app/wxFriend");
        Intent share = started();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals(0, scene(share));
        tap(NetUrl.baseUrl + "app/wxCircleOfFriends");
        assertEquals(1, scene(started()));
    }

    /** The WeChat scene the share carries: 0 a chat, 1 moments. */
    private static int scene(Intent intent) {
        // Keys are matched by suffix because the SDK chooses the full extra names; -1 means no
        // scene extra was found.
        for (String key : intent.getExtras().keySet()) {
            if (key.endsWith("scene")) return intent.getIntExtra(key, -1);
        }
        return -1;
    }

    @Test
    public void pageScriptReachesTheMainScreen() {
        // The bridge the first tab registered under the name nativeBridge.
        JavaScriptinterface bridge = (JavaScriptinterface) shadowOf(webView(0)).getJavascriptInterface("nativeBridge");
        bridge.entryClick("org-7", new HashMap<>());
        assertEquals("org-7", ShadowToast.getTextOfLatestToast());
        bridge.setMsgCount(9);
        // BadgeRadioButton has no getter, so the private badgeNumber field is read by reflection.
        assertEquals(9, (int) ReflectionHelpers.getField(main.findViewById(R.id.rb_mine), "badgeNumber"));
        // After the main screen is destroyed, the bridge call has no assert, so the test passes as
        // long as it does not throw.
        controller.pause().stop().destroy();
        bridge.setMsgCount(2);
    }

    @Test
    public void foregroundAndTopActivityOfThisApp() {
        // backgroundFlag is expected to give 1 before any running task is faked.
        assertEquals(1, (int) GotoUtils.backgroundFlag(app));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        // Fakes one running task whose top activity is MainActivity; the helper must return the
        // simple class name.
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        assertEquals("MainActivity", GotoUtils.getRunningActivityName(app));
    }
}
