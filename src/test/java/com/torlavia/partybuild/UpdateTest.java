/*
 * Tests the update check that MainActivity runs when it starts. offer answers the version request
 * with a given fileName, starts the activity, confirms the request carried the stored session
 * header, and returns the dialog that offers the update. A fileName of 2 brings that offer and 1
 * does not. Accepting downloads into downloadAPK/DJBuild.apk under BASE_PATH behind a progress
 * dialog and then starts an install intent, while a failed or cancelled download only closes the
 * dialog.
 */
package com.torlavia.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.torlavia.partybuild.activity.MainActivity;
import com.torlavia.partybuild.base.Constant;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.Dispatcher;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends TestServer {
    /**
     * Ten bytes, matching fileLength 10 in the version answer, so a full download reads 100%.
     */
    private static final String APK = "0123456789";
    private final File apk = new File(Constant.BASE_PATH + "downloadAPK/DJBuild.apk");

    @Before
    public void pointStorageAtBasePath() {
        // The shadow external storage is set to the parent of BASE_PATH so that the download path
        // lies on it.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constant.BASE_PATH).getParent());
        // offer checks that this session id arrives as the djSessionId header.
        SPUtils.getInstance().put("djSessionId", "s1");
    }

    private MaterialDialog offer(int version) throws Exception {
        answer("app/getAppNameForAndroid", 200, "{\"status\":1000,\"data\":{\"fileName\":" + version + ",\"fileLength\":10}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("s1", request("app/getAppNameForAndroid").getHeader("djSessionId"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        answer("app/downLoadAppForAndroid", 200, APK);
        MaterialDialog offer = offer(2);
        assertEquals("检测到新版本，是否更新", offer.getTitleView().getText().toString());
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("100%", ((TextView) progress.getCustomView()).getText().toString());
        assertEquals(APK, new String(Files.readAllBytes(apk.toPath())));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The APK is handed to the installer through a content URI from the app's file provider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.torlavia.partybuild.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void failedOrCancelledDownloadClosesTheDialog() throws Exception {
        // No download answer is set, so the download gets a 404; the dialog closes and a toast
        // reports the failure.
        offer(2).getActionButton(DialogAction.POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());

        // One byte per second makes the 10-byte download last about ten seconds, long enough to
        // cancel it while it runs.
        answers.put("/PartyBuildPhone/app/downLoadAppForAndroid", new MockResponse().setBody(APK).throttleBody(1, 1, java.util.concurrent.TimeUnit.SECONDS));
        offer(2).getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog slow = (MaterialDialog) ShadowDialog.getLatestDialog();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 1);
        slow.getActionButton(DialogAction.NEGATIVE).performClick();
        // Cancel closes the dialog at once; the wait after it shows that the call stops too, and
        // no install starts.
        assertFalse(slow.isShowing());
        waitFor(() -> calls.runningCallsCount() == 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        answer("app/getAppNameForAndroid", 200, "{\"status\":1000,\"data\":{\"fileName\":1,\"fileLength\":10}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        request("app/getAppNameForAndroid");
        // The request has reached the server; the pause lets its answer arrive before the looper
        // runs the callback, so a missing dialog is not just a late one.
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }
}
