/*
 * Checks the app's OkGo callbacks and a few shared helpers against the local server. Requests go
 * out through call, which clears the shared results list, sends a GET and spins the main looper
 * until a callback adds its first item; json also sets the answer and checks that the loading
 * dialog is gone afterwards. Json records the parsed body on success and the exception message on
 * error, so one list serves both outcomes. The activity is built once per test instance; it hosts
 * the loading dialogs and serves as the request tag.
 */
package com.torlavia.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torlavia.partybuild.net.BaseResponse;
import com.torlavia.partybuild.net.NetUrl;
import com.torlavia.partybuild.net.SimpleResponse;
import com.torlavia.partybuild.net.UrlUtil;
import com.torlavia.partybuild.net.callback.BitmapDialogCallback;
import com.torlavia.partybuild.net.callback.DialogCallback;
import com.torlavia.partybuild.net.callback.FileDialogCallback;
import com.torlavia.partybuild.net.callback.StringDialogCallback;
import com.torlavia.partybuild.utils.GlideUtils;
import com.torlavia.partybuild.utils.LoadingUtils;
import com.torlavia.partybuild.utils.TvUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.tencent.smtt.sdk.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpCookie;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetTest extends TestServer {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();

    /** Records what a JSON callback hands on: the body on success, the message on error. */
    abstract class Json<T> extends DialogCallback<T> {
        Json() {
            super(activity);
        }

        @Override
        public void onSuccess(Response<T> response) {
            results.add(response.body());
        }

        @Override
        public void onError(Response<T> response) {
            // The parent's error handling runs first, then the message is recorded.
            super.onError(response);
            results.add(response.getException().getMessage());
        }
    }

    private <T> Object call(String path, AbsCallback<T> callback) throws Exception {
        results.clear();
        OkGo.<T>get(NetUrl.baseUrl + path).tag(activity).execute(callback);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    private <T> Object json(String body, Json<T> callback) throws Exception {
        answer("api", 200, body);
        Object result = call("api", callback);
        assertFalse(LoadingUtils.isShowing());
        return result;
    }

    @Test
    public void jsonCallbackReadsResultCodes() throws Exception {
        answer("api", 200, "{\"resultCode\":\"1\",\"message\":\"好\"}");
        results.clear();
        // This request bypasses json so the loading dialog can be checked while the call is still
        // in flight. The trailing { } makes an anonymous subclass, which keeps the type argument
        // readable at run time.
        OkGo.<BaseResponse<String>>get(NetUrl.baseUrl + "api").execute(new Json<BaseResponse<String>>() { });
        assertTrue(LoadingUtils.isShowing());
        waitFor(() -> !results.isEmpty());
        assertEquals("好", ((BaseResponse<?>) results.get(0)).message);
        assertFalse(LoadingUtils.isShowing());

        // resultCode 0 fails with the server message as it is and toasts it; code 7 instead gets a
        // message built from both the code and the text.
        assertEquals("密码错误", json("{\"resultCode\":\"0\",\"message\":\"密码错误\"}", new Json<BaseResponse<String>>() { }));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("错误代码：7，错误信息：坏", json("{\"resultCode\":\"7\",\"message\":\"坏\"}", new Json<BaseResponse<String>>() { }));
        // A body with code and msg instead of resultCode and message still fills those fields when
        // the type argument is Void.
        BaseResponse<?> empty = (BaseResponse<?>) json("{\"code\":\"9\",\"msg\":\"无\"}", new Json<BaseResponse<Void>>() { });
        assertEquals("9", empty.resultCode);
        assertEquals("无", empty.message);
        // A type argument that is not BaseResponse gives an error instead of a body, and String
        // and List give different messages.
        assertEquals("没有填写泛型参数", json("{}", new Json<String>() { }));
        assertEquals("基类错误无法解析!", json("{}", new Json<List<String>>() { }));
    }

    @Test
    public void stringCallbackShowsDialogUnlessToldAndToastsErrors() throws Exception {
        answer("text", 500, "");
        StringDialogCallback quiet = new StringDialogCallback(activity) {
            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                results.add(response.code());
            }
        };
        // Turned off before execute, so no dialog is shown; the 500 still reaches onError with its
        // code and a toast.
        quiet.setShow(false);
        OkGo.<String>get(NetUrl.baseUrl + "text").execute(quiet);
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> !results.isEmpty());
        assertEquals(500, results.get(0));
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bitmapAndFileCallbacksHandOnTheirResult() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 red PNG. The quality is ignored because PNG is lossless, so pixel (1,1) must
        // decode back to red.
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Put straight into answers because answer only takes a String body.
        answers.put("/PartyBuildPhone/pic", new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        Bitmap got = (Bitmap) call("pic", new BitmapDialogCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                results.add(response.body());
            }
        });
        assertEquals(Color.RED, got.getPixel(1, 1));

        answer("files/report.txt", 200, "报告");
        File file = (File) call("files/report.txt", new FileDialogCallback() {
            @Override
            public void onSuccess(Response<File> response) {
                results.add(response.body());
            }
        });
        // The file callback names the file after the last path segment and keeps the bytes, which
        // are read back here as UTF-8.
        assertEquals("report.txt", file.getName());
        assertEquals("报告", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void loadingDialogsAndTheirCancel() throws Exception {
        LoadingUtils.showProgress(activity);
        LoadingUtils.showProgress(activity, "稍候");
        LoadingUtils.showProgress(activity, R.string.app_name);
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        String[] titles = {"加载中...", "稍候", "智慧党建"};
        for (int i = 0; i < 3; i++) {
            // In each dialog, child 1 of the content root holds the title; child 2, used further
            // down, cancels.
            ViewGroup content = (ViewGroup) ((ViewGroup) shown.get(i).findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(titles[i], ((TextView) content.getChildAt(1)).getText().toString());
        }
        // dismiss closes only the newest dialog, and isShowing reports on that one, so the second
        // dialog stays up until dismissAll.
        LoadingUtils.dismiss();
        assertFalse(LoadingUtils.isShowing());
        assertTrue(shown.get(1).isShowing());
        LoadingUtils.dismissAll();
        assertFalse(shown.get(0).isShowing() || shown.get(1).isShowing());

        // The headers are held back 3 s so the request is still in flight when cancel is clicked;
        // the error handed on carries OkHttp's "Canceled" message.
        answers.put("/PartyBuildPhone/slow", new MockResponse().setBody("x").setHeadersDelay(3, java.util.concurrent.TimeUnit.SECONDS));
        results.clear();
        OkGo.<BaseResponse<String>>get(NetUrl.baseUrl + "slow").tag(activity).execute(new Json<BaseResponse<String>>() { });
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(2).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals("Canceled", results.get(0));
    }

    @Test
    public void sharedHelpers() throws Exception {
        // For the query k=a=b&e&r=1&r=2: k yields a, not a=b; e with no = yields an empty string;
        // the repeated r yields its last value, 2; a URL without a query yields null.
        assertEquals("a", UrlUtil.getParamValueForName("http://h/p?k=a=b&e&r=1&r=2", "k"));
        assertEquals("", UrlUtil.getParamValueForName("http://h/p?k=a=b&e&r=1&r=2", "e"));
        assertEquals("2", UrlUtil.getParamValueForName("http://h/p?k=a=b&e&r=1&r=2", "r"));
        assertNull(UrlUtil.getParamValueForName("http://h/p", "k"));

        // SimpleResponse maps code and msg onto resultCode and message and leaves success null.
        BaseResponse<?> response = new Gson().fromJson("{\"code\":\"1\",\"msg\":\"m\"}", SimpleResponse.class).toBaseResponse();
        assertEquals("1", response.resultCode);
        assertEquals("m", response.message);
        assertNull(response.success);

        TextView text = new TextView(activity);
        TvUtils.setText(text, "x");
        TvUtils.setText(text, null);
        assertEquals("", text.getText().toString());
        com.blankj.utilcode.util.SPUtils.getInstance().put("djSessionId", "abc");
        assertEquals("djSeesionId=abc", TvUtils.getDjSeesionIdCookieValue());
        TvUtils.setCookie(activity, "http://h.example/a", "k=v");
        assertTrue(CookieManager.getInstance().getCookie("http://h.example/a").contains("k=v"));
        List<HttpCookie> cookies = new ArrayList<>();
        cookies.add(new HttpCookie("djSessionId", "abc"));
        TvUtils.synCookies(activity, "http://s.example/", cookies);
        // synCookies adds four cookies to the list passed in, so one grows to five, and sets them
        // for the URL, sourceType=android among them.
        assertEquals(5, cookies.size());
        assertTrue(CookieManager.getInstance().getCookie("http://s.example/").contains("sourceType=android"));

        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        GlideUtils.loadImg(activity, NetUrl.baseUrl + "missing.png", image);
        // The first color shows at once, before any answer; the second appears only after the
        // server's 404 for the unset path.
        assertEquals(Color.rgb(189, 189, 189), color(image));
        waitFor(() -> color(image) == Color.rgb(239, 83, 80));
    }

    private static int color(ImageView image) {
        // Gives 0 while no bitmap is set, so waitFor keeps polling instead of failing on a cast.
        if (!(image.getDrawable() instanceof BitmapDrawable)) return 0;
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1);
    }
}
