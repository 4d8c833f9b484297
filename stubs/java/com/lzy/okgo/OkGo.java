// Stand-in for com.lzy.okgo.OkGo (OkGo 3.0.4, JCenter only): builds requests on a shared OkHttpClient.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client = new OkHttpClient();

    public static OkGo getInstance() { return INSTANCE; }

    public OkHttpClient getOkHttpClient() { return client; }

    public OkGo setOkHttpClient(OkHttpClient client) { this.client = client; return this; }

    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }
}
