// Stand-in for OkGo, written from the app's calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final List<String[]> params = new ArrayList<>();
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    protected Request(String url) { this.url = url; }

    public R tag(Object tag) { this.tag = tag; return (R) this; }

    /** Null values are skipped. */
    public R params(String key, String value) {
        if (value != null) params.add(new String[]{key, value});
        return (R) this;
    }

    public R headers(String key, String value) {
        if (value != null) headers.add(key, value);
        return (R) this;
    }

    /** URL, method and body; headers and tag are added by execute. */
    protected abstract okhttp3.Request.Builder builder();

    public void execute(AbsCallback<T> callback) {
        okhttp3.Request req = null;
        Throwable failure = null;
        try {
            okhttp3.Request.Builder b = builder().headers(headers.build());
            if (tag != null) b.tag(tag);
            req = b.build();
        } catch (RuntimeException e) {
            failure = e;
        }
        callback.onStart(this);
        if (req == null) { deliver(callback, Response.error(failure, null)); return; }
        OkGo.getInstance().getOkHttpClient().newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { deliver(callback, Response.error(e, null)); }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> res;
                try {
                    // Only codes of 500 and up become errors here; the library also treats 404 as
                    // an error, so a 404 body reaches onSuccess in this stub.
                    if (raw.code() >= 500) res = Response.error(new IOException("HTTP " + raw.code()), raw);
                    else res = Response.success(callback.convertResponse(raw), raw);
                } catch (Throwable t) {
                    res = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                deliver(callback, res);
            }
        });
    }

    private static <T> void deliver(AbsCallback<T> cb, Response<T> r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (r.getException() == null) cb.onSuccess(r); else cb.onError(r);
            } finally {
                cb.onFinish();
            }
        });
    }
}
