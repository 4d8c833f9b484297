/*
 * Fetches a GlideUrl over OkHttp and returns the body as a length-aware InputStream, copying the
 * server's X-Md5 header into the request Options. Glide's entry point uses the direct blocking
 * path. The two-argument overload can instead run the call inside an Observable that is retried by
 * RequestReLoginFunction, and it waits at most 20 seconds. The call, body, stream and future are
 * kept in fields so cleanup can release them.
 */
package com.branoro.glide.model;

import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import com.google.gson.Gson;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.muc.rx.RequestReLoginFunction;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final Call.Factory client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    private Call call;
    /**
     * Defaults to an empty string; wrapStream overwrites it only when the response has a non-empty
     * X-Md5 header.
     */
    public static final Option<String> Md5 = Option.memory("com.drarezo.file.md5", "");
    private final Options mOptions;
    private Future<InputStream> future;

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl url, Options options) {
        this.client = client;
        this.url = url;
        this.mOptions = options;
    }

    InputStream loadData(Priority priority) throws Exception {
        return loadData(priority, false);
    }

    InputStream loadData(Priority priority, boolean timeout) throws Exception {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Running inside fromCallable lets exceptions thrown there reach retryWhen, so
        // RequestReLoginFunction decides whether the request is retried.
        if (timeout) {
            future = Observable.fromCallable(new Callable<InputStream>() {
                @Override
                public InputStream call() throws Exception {
                    call = client.newCall(request);
                    Response response = call.execute();
                    responseBody = response.body();
                    if (!response.isSuccessful()) {
                        throw new HttpException(response.code());
                    }
                    if (responseBody == null) {
                        throw new HttpException("empty response body");
                    }
                    MediaType mediaType = responseBody.contentType();
                    // A JSON body in place of file bytes is a server result object. check(true)
                    // runs on it, and if that does not throw, the load still fails because JSON is
                    // never accepted as file data.
                    if (mediaType != null && "application".equalsIgnoreCase(mediaType.type()) && "json".equalsIgnoreCase(mediaType.subtype())) {
                        String json = responseBody.string();
                        Result result = new Gson().fromJson(json, Result.class);
                        result.check(true);
                        throw new HttpException("error contentType:" + mediaType.toString());
                    }
                    return wrapStream(response);
                }
            }).retryWhen(new RequestReLoginFunction()).subscribeOn(Schedulers.io()).toFuture();
            // Throws TimeoutException after 20 seconds; cleanup cancels the future.
            stream = future.get(20, TimeUnit.SECONDS);
        } else {
            call = client.newCall(request);
            Response response = call.execute();
            responseBody = response.body();
            if (!response.isSuccessful()) {
                throw new HttpException(response.code());
            }
            if (responseBody == null) {
                throw new HttpException("empty response body");
            }
            stream = wrapStream(response);
        }
        return stream;
    }

    private InputStream wrapStream(Response response) {
        String md5 = response.header("X-Md5");
        if (!TextUtils.isEmpty(md5)) {
            // Writes into the Options shared with this load, so later steps that read Md5 see the
            // server's value.
            mOptions.set(Md5, md5);
        }
        long contentLength = Preconditions.checkNotNull(response.body()).contentLength();
        // Passing contentLength lets Glide detect a truncated body; OkHttp reports -1 when the
        // length is unknown.
        return ContentLengthInputStream.obtain(response.body().byteStream(), contentLength);
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            // Always takes the untimed path; the timed one is reached only by calling
            // loadData(priority, true).
            InputStream result = loadData(priority);
            callback.onDataReady(result);
        } catch (Exception e) {
            MLog.e("OkHttpStreamFetcher loadData error:" + e.getMessage());
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        // The body is closed separately because a failed load can leave responseBody set while
        // stream is still null.
        IOUtils.closeQuietly(stream);
        if (future != null) {
            future.cancel(true);
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
