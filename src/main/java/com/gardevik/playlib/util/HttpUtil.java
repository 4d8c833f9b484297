/* HTTP client of the video library: POSTs the parameters as a JSON object with the given headers and answers through a callback (on OkHttp's thread). */
package com.gardevik.playlib.util;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
    private static volatile HttpUtil noRetryInstance;
    private final OkHttpClient client;

    public interface NetCallBack {
        void onSuccess(String respData);

        void onFailure(Exception error);
    }

    private HttpUtil(boolean retry) {
        client = new OkHttpClient.Builder().retryOnConnectionFailure(retry)
                .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    }

    /** A client that does not silently repeat a failed request (PTZ commands must run once). */
    public static HttpUtil getNoRetryInstance() {
        if (noRetryInstance == null) {
            synchronized (HttpUtil.class) {
                if (noRetryInstance == null) noRetryInstance = new HttpUtil(false);
            }
        }
        return noRetryInstance;
    }

    public void doPost(String url, Map<String, String> heads, Map<String, String> params, final NetCallBack callBack) {
        String contentType = heads != null && heads.get("Content-Type") != null ? heads.get("Content-Type") : "application/json";
        RequestBody body = RequestBody.create(MediaType.parse(contentType), new JSONObject(params == null ? new java.util.HashMap<>() : params).toString());
        Request.Builder rb = new Request.Builder().url(url).post(body);
        if (heads != null) {
            for (Map.Entry<String, String> h : heads.entrySet()) {
                if (h.getValue() != null) rb.header(h.getKey(), h.getValue());
            }
        }
        client.newCall(rb.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String text = r.body() == null ? "" : r.body().string();
                    if (r.isSuccessful()) callBack.onSuccess(text);
                    else callBack.onFailure(new IOException("HTTP " + r.code() + ": " + text));
                } catch (IOException e) {
                    callBack.onFailure(e);
                }
            }
        });
    }
}
