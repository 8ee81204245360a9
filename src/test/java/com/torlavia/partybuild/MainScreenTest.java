/*
 * Drives MainActivity under Robolectric against the local test server: lazy loading of the four
 * tab pages, pull-to-refresh, the message badge, the fallback when the login status check fails,
 * and the double back press. openMain stores a user id, session id and message count before
 * building the activity, so start-up code reads them. The helpers walk from a tab index to its
 * fragment, the platform WebView inside the X5 view, and the URL it last loaded. settle lets
 * start-up requests finish, so their late answers cannot overwrite what a test sets up next.
 */
package com.torlavia.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.torlavia.partybuild.activity.LoginActivity;
import com.torlavia.partybuild.activity.MainActivity;
import com.torlavia.partybuild.net.NetUrl;
import com.torlavia.partybuild.utils.LoadingUtils;
import com.lzy.okgo.OkGo;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.TimeUnit;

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
public class MainScreenTest extends TestServer {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMain() {
        // These are put before setup() because creation reads them: "7" shows up as the mine page
        // query, "s1" in the home cookie, and 4 as the first badge.
        SPUtils.getInstance().put("USER_ID", "7");
        SPUtils.getInstance().put("djSessionId", "s1");
        SPUtils.getInstance().put("messageCount", 4);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private Fragment tab(int index) {
        return main.getSupportFragmentManager().getFragments().get(index);
    }

    private android.webkit.WebView webView(int index) {
        // The X5 view is unwrapped to the platform WebView so that its Robolectric shadow can
        // report loads and reloads.
        return (android.webkit.WebView) ((WebView) tab(index).getView().findViewById(R.id.wv)).getView();
    }

    private String page(int index) {
        return shadowOf(webView(index)).getLastLoadedUrl();
    }

    private int badge() {
        return ReflectionHelpers.getField(main.findViewById(R.id.rb_mine), "badgeNumber");
    }

    /** Lets the calls in flight, such as the version check and the count checks of the start, end. */
    private void settle() throws Exception {
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Idling afterwards runs the callbacks those calls posted to the main thread, which the
        // call count alone does not cover.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsLoadTheirPageWhenFirstShown() throws Exception {
        assertEquals(NetUrl.HOME, page(0));
        assertTrue(CookieManager.getInstance().getCookie(NetUrl.HOME).contains("djSessionId=s1"));
        assertEquals(null, page(1));
        settle();

        int[] buttons = {R.id.rb_org, R.id.rb_platform, R.id.rb_mine};
        // Expected URLs in click order; the mine page takes the stored user id as its query.
        String[] pages = {NetUrl.ORG, NetUrl.ADMIN, NetUrl.USER + "?userId=7"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(pages[i], page(i + 1));
            assertTrue(LoadingUtils.isShowing());
            // Robolectric web views never finish a load on their own, so the test calls the
            // client's onPageFinished, which must close the loading dialog.
            shadowOf(webView(i + 1)).getWebViewClient().onPageFinished(webView(i + 1), pages[i]);
            assertFalse(LoadingUtils.isShowing());
            assertTrue(tab(i + 1).isVisible());
            assertTrue(tab(i).isHidden());
        }
    }

    @Test
    public void reClickingMineChecksThePageAgain() throws Exception {
        main.findViewById(R.id.rb_mine).performClick();
        ShadowLooper.idleMainLooper();
        View netError = tab(3).getView().findViewById(R.id.net_error);
        main.findViewById(R.id.rb_mine).performClick();
        // The second click on the already shown mine tab runs a check; with no answer set, the
        // server gives 404 and the error view appears.
        waitFor(() -> netError.getVisibility() == View.VISIBLE);

        answer("app/partyUser/showPartyUser", 200, "page");
        // Blanking the page means the wait below can only pass on a new load of the user URL.
        webView(3).loadUrl("about:blank");
        main.findViewById(R.id.rb_mine).performClick();
        assertEquals(View.GONE, netError.getVisibility());
        waitFor(() -> (NetUrl.USER + "?userId=7").equals(page(3)));
        assertEquals(View.GONE, netError.getVisibility());
    }

    @Test
    public void pullDownReloadsAndEndsAfter800ms() {
        View layout = tab(0).getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to y 400, 390 pixels, triggers the refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertEquals(1, shadowOf(webView(0)).getReloadInvocations());
        View header = ((android.view.ViewGroup) layout).getChildAt(1);
        assertEquals(View.VISIBLE, header.getVisibility());
        // The main looper is paused in time, so at 799 ms the header still shows, and one more
        // millisecond, 800 in all, hides it.
        ShadowLooper.idleMainLooper(799, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, header.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, header.getVisibility());
    }

    @Test
    public void badgeShowsSavedThenServerCount() throws Exception {
        settle();
        // No status answer is set yet, so the start-up check gets a 404 and the stored count 4
        // stays on the badge.
        assertEquals(4, badge());
        answer("app/appLoginStatus", 200, "{\"status\":1000,\"data\":{\"messageCount\":5}}");
        // Pausing and resuming runs the count check again, now answered with 5.
        controller.pause().resume();
        waitFor(() -> badge() == 5);
    }

    @Test
    public void failedCountCheckLogsInAgainOrOpensLogin() throws Exception {
        SPUtils.getInstance().put("LOGIN_NAME", "zs");
        answer("app/appLoginStatus", 500, "");
        // A failed status check makes the app log in again with the stored name; the body is
        // LoginTest's user with session s1 swapped for s2, so the stored session turning into s2
        // proves that body was used.
        answer("app/appLoginCheck", 200, String.format(LoginTest.USER, "false").replace("s1", "s2"));
        controller.pause().resume();
        waitFor(() -> "s2".equals(SPUtils.getInstance().getString("djSessionId")));
        assertTrue(request("app/appLoginCheck").getPath().contains("userCode=zs"));

        // Without an answer the login check itself gets a 404, and the app then opens
        // LoginActivity.
        answers.remove("/PartyBuildPhone/app/appLoginCheck");
        controller.pause().resume();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithin1500msCloses() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // No clock moves between the two presses, so the second one falls well inside the 1500 ms
        // window.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
