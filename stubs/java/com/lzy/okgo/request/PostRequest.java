// Stand-in for com.lzy.okgo.request.PostRequest (OkGo 3.0.4): form or multipart POST sent with OkHttp, answers on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final String url;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final List<Object[]> files = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public PostRequest(String url) { this.url = url; }

    public PostRequest<T> headers(String key, String value) { headers.put(key, value); return this; }

    public PostRequest<T> params(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return this;
        boolean replace = isReplace.length == 0 || isReplace[0];
        List<String> l = params.get(key);
        if (l == null || replace) params.put(key, l = new ArrayList<>());
        l.add(value);
        return this;
    }

    public PostRequest<T> params(String key, int value, boolean... isReplace) { return params(key, String.valueOf(value), isReplace); }

    public PostRequest<T> params(String key, long value, boolean... isReplace) { return params(key, String.valueOf(value), isReplace); }

    public PostRequest<T> params(String key, File file) { return params(key, file, file.getName(), null); }

    public PostRequest<T> params(String key, File file, String fileName, MediaType contentType) {
        files.add(new Object[]{key, file, fileName, contentType});
        return this;
    }

    private Request build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.entrySet()) for (String v : e.getValue()) b.add(e.getKey(), v);
            body = b.build();
        } else {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : params.entrySet()) for (String v : e.getValue()) b.addFormDataPart(e.getKey(), v);
            for (Object[] f : files) {
                MediaType type = f[3] != null ? (MediaType) f[3] : MediaType.parse("application/octet-stream");
                b.addFormDataPart((String) f[0], (String) f[2], RequestBody.create(type, (File) f[1]));
            }
            body = b.build();
        }
        Request.Builder rb = new Request.Builder().url(url).post(body);
        for (Map.Entry<String, String> h : headers.entrySet()) rb.header(h.getKey(), h.getValue());
        return rb.build();
    }

    public void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(build());
        } catch (RuntimeException e) {
            main.post(() -> { callback.onError(Response.error(-1, e)); callback.onFinish(); });
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override public void onFailure(Call c, IOException e) {
                main.post(() -> { callback.onError(Response.error(-1, e)); callback.onFinish(); });
            }

            @Override public void onResponse(Call c, okhttp3.Response r) {
                Response<T> result;
                try {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + r.message());
                    result = Response.success(r.code(), callback.convertResponse(r));
                } catch (Throwable t) {
                    result = Response.error(r.code(), t);
                } finally {
                    r.close();
                }
                final Response<T> answer = result;
                main.post(() -> {
                    if (answer.isSuccessful()) callback.onSuccess(answer); else callback.onError(answer);
                    callback.onFinish();
                });
            }
        });
    }
}
