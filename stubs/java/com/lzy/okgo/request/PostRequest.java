// Stand-in for OkGo, written from the app's calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;
import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) { super(url); }

    @Override
    protected okhttp3.Request.Builder builder() {
        FormBody.Builder f = new FormBody.Builder();
        for (String[] p : params) f.add(p[0], p[1]);
        return new okhttp3.Request.Builder().url(url).post(f.build());
    }
}
