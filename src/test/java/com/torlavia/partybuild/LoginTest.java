/*
 * Robolectric tests for the welcome and login screens, run against the stub server that TestServer
 * provides. login builds a fresh LoginActivity, types a user and password and clicks the login
 * button; the asynchronous results are then awaited with waitFor. Cases: which splash is chosen
 * and the hand-off to login, prompts for empty fields, and a successful login that saves session
 * data, broadcasts the account and downloads the splash picture. Also covered are refusals and
 * server errors, auto login, and the permission toast and crash file.
 */
package com.torlavia.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.torlavia.partybuild.activity.LoginActivity;
import com.torlavia.partybuild.activity.MainActivity;
import com.torlavia.partybuild.activity.WelcomeActivity;
import com.torlavia.partybuild.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestServer {
    /**
     * Login reply template whose %s is filled with true or false for splashPic; status 1000 is the
     * success code BaseApps also checks for.
     */
    static final String USER = "{\"status\":1000,\"data\":{\"userCode\":\"zs\",\"userId\":\"7\",\"isAdmin\":0,"
            + "\"djSessionId\":\"s1\",\"startAttachmentId\":\"9\",\"messageCount\":3,\"splashPic\":%s}}";

    private LoginActivity login(String user, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        return activity;
    }

    private static int splashColor(WelcomeActivity activity) {
        ImageView splash = activity.findViewById(R.id.iv_splash);
        // Returns 0 until the image is available as a bitmap, so waitFor keeps polling.
        if (!(splash.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) splash.getDrawable()).getBitmap();
        // The centre pixel is enough to identify a solid-colour image.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void welcomeShowsSplashThenOpensLogin() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The bundled splash is expected to show this red at its centre; Glide loads it
        // asynchronously, hence waitFor.
        waitFor(() -> splashColor(activity) == Color.rgb(198, 40, 40));
        // Advancing past SPLASH_TIME fires the delayed start of LoginActivity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Writes an 8x8 solid blue PNG at the path WelcomeActivity checks; together with
        // SPLASH_PIC set to true, this makes the saved picture the one chosen.
        File picture = new File(Constant.BASE_PATH + "splash/splash.png");
        picture.getParentFile().mkdirs();
        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        blue.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        SPUtils.getInstance().put("SPLASH_PIC", true);
        WelcomeActivity saved = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(() -> splashColor(saved) == Color.BLUE);
    }

    @Test
    public void emptyFieldsToastTheirHint() {
        login("", "x");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // Idling lets the first attempt's posted work finish before the second attempt.
        ShadowLooper.idleMainLooper();
        login("zs", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightPasswordBindsSavesAndOpensMain() throws Exception {
        // The login check answers with the user template and splashPic true, and the attachment
        // download answers with a body so the splash file can be written.
        answer("app/appLoginCheck", 200, String.format(USER, "true"));
        answer("attach/download", 200, "picture");
        LoginActivity activity = login("zs", "pw");
        waitFor(activity::isFinishing);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // After success, the session id, user id, message count and password are expected in
        // SPUtils.
        assertEquals("s1", SPUtils.getInstance().getString("djSessionId"));
        assertEquals("7", SPUtils.getInstance().getString("USER_ID"));
        assertEquals(3, SPUtils.getInstance().getInt("messageCount"));
        assertEquals("pw", SPUtils.getInstance().getString("PASSWORD"));
        Application app = RuntimeEnvironment.getApplication();
        // The first broadcast must carry the logged-in account, zs.
        assertEquals("zs", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("account"));
        File splash = new File(Constant.BASE_PATH + "splash/splash.png");
        // splashPic true starts the picture download; the file appears asynchronously, so the test
        // polls for it.
        waitFor(splash::exists);
        // The first recorded request is the login check, whose query carries userCode.
        assertTrue(server.takeRequest().getPath().contains("userCode=zs"));
    }

    @Test
    public void refusalsAndFailuresToast() throws Exception {
        // Status 1001 toasts the server's own message, 502 and 500 toast two different fixed
        // texts, and none of the three stores a session id.
        answer("app/appLoginCheck", 200, "{\"status\":1001,\"message\":\"用户名或密码错误\"}");
        login("zs", "bad");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        answer("app/appLoginCheck", 502, "");
        login("zs", "pw");
        waitFor(() -> "服务器维护中...".equals(ShadowToast.getTextOfLatestToast()));
        answer("app/appLoginCheck", 500, "");
        login("zs", "pw");
        waitFor(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // Passing null as the default tells a missing key apart from an empty stored value.
        assertNull(SPUtils.getInstance().getString("djSessionId", null));
    }

    @Test
    public void autoLoginUnlessReLogin() {
        // With saved credentials and IS_AUTO_LOGIN true, a plain start jumps to MainActivity,
        // while the reLogin flag suppresses that jump.
        SPUtils.getInstance().put("IS_AUTO_LOGIN", true);
        SPUtils.getInstance().put("USER_CODE", "zs");
        SPUtils.getInstance().put("PASSWORD", "pw");
        LoginActivity reLogin = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("flag", "reLogin")).setup().get();
        assertNull(shadowOf(reLogin).getNextStartedActivity());
        LoginActivity auto = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(auto).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionsGrantedWriteCrashFileElseToast() throws Exception {
        // With no permissions granted, building the login screen shows a warning toast.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("权限拒绝会导致程序异常", ShadowToast.getTextOfLatestToast());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA");
        // A no-op default handler goes in first. After the second login screen is built, the test
        // calls whatever default handler is in place with a boom exception and expects exactly one
        // crash file under the external cache containing that message.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        Robolectric.buildActivity(LoginActivity.class).setup();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] crashes = new File(app.getExternalCacheDir(), "crash").listFiles();
        assertEquals(1, crashes.length);
        assertTrue(new String(java.nio.file.Files.readAllBytes(crashes[0].toPath()), "UTF-8").contains("boom"));
    }
}
