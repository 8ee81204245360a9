// Stand-in for OkGo, written from the app's calls.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response raw;

    private Response(T body, Throwable exception, okhttp3.Response raw) {
        this.body = body;
        this.exception = exception;
        this.raw = raw;
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) { return new Response<>(body, null, raw); }

    public static <T> Response<T> error(Throwable e, okhttp3.Response raw) { return new Response<>(null, e, raw); }

    public T body() { return body; }

    public int code() { return raw == null ? -1 : raw.code(); }

    public okhttp3.Response getRawResponse() { return raw; }

    public Throwable getException() { return exception; }
}
