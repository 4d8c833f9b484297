// Stand-in for com.lzy.okgo.model.Response (OkGo 3.0.4): the parsed body or the failure of one call.
package com.lzy.okgo.model;

public final class Response<T> {
    private T body;
    private Throwable throwable;
    private int code = -1;

    public static <T> Response<T> success(int code, T body) { Response<T> r = new Response<>(); r.code = code; r.body = body; return r; }

    public static <T> Response<T> error(int code, Throwable t) { Response<T> r = new Response<>(); r.code = code; r.throwable = t; return r; }

    public T body() { return body; }

    public int code() { return code; }

    public boolean isSuccessful() { return throwable == null; }

    public Throwable getException() { return throwable; }
}
