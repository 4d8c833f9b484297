/* The SDK's HTTP client, built with the hooks installed through OkHttpHooker; sends ApiUtil calls (GET with a query, POST with a JSON body). */
package com.dorvitro.yxsdk.request;

import com.dorvitro.yxsdk.OKHttpInterceptorUtils.OkHttpHooker;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    public static void init() {
        client = OkHttpHooker.apply(new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)).build();
    }

    private static OkHttpClient client() {
        if (client == null) init();
        return client;
    }

    static void get(String url, Map<String, String> params, ApiUtil api, ApiListener listener) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            api.onError("bad url " + url, listener);
            return;
        }
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
        send(new Request.Builder().url(b.build()).get().build(), api, listener);
    }

    static void post(String url, Map<String, String> params, ApiUtil api, ApiListener listener) {
        if (HttpUrl.parse(url) == null) {
            api.onError("bad url " + url, listener);
            return;
        }
        RequestBody body = RequestBody.create(JSON, new JSONObject(params).toString());
        send(new Request.Builder().url(url).post(body).build(), api, listener);
    }

    private static void send(Request request, final ApiUtil api, final ApiListener listener) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                api.onError(String.valueOf(e.getMessage()), listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    String text = r.body() == null ? "" : r.body().string();
                    if (r.isSuccessful()) api.onAnswer(text, listener);
                    else api.onError("HTTP " + r.code(), listener);
                }
            }
        });
    }
}
