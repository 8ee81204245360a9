// Stand-in for OkGo, written from the app's calls.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;
import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) { super(url); }

    @Override
    protected okhttp3.Request.Builder builder() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (String[] p : params) u.addQueryParameter(p[0], p[1]);
        return new okhttp3.Request.Builder().url(u.build()).get();
    }
}
