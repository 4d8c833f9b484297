/*
 * Holds one process-wide Retrofit built on an OkHttp client with a retrying interceptor, a header
 * interceptor, long timeouts and the WebView-backed cookie jar. Callers go through getInstance,
 * then init with the base URL, then getRetrofit; getRetrofit returns null until init has run, and
 * a later init replaces it. Every request first passes the retry interceptor, which judges each
 * reply by the JSON success field in its body.
 */
package com.gardevik.utillib.net;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class NetWorkManager {
    private static final String TAG = "NetWorkManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetWorkManager mInstance;
    /**
     * Gates the header, URL and body logs; the per-attempt count is logged whatever its value.
     */
    private boolean toLog = false;
    private Retrofit retrofit  ;

    public static NetWorkManager getInstance() {
        if (null == mInstance) {
            synchronized (NetWorkManager.class) {
                if (null == mInstance) {
                    mInstance = new NetWorkManager();
                }
            }
        }
        return mInstance;
    }

    private NetWorkManager(){
    }

    public void init(String baseUrl){
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(getAppInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Interceptors run in the order added, so this one sits below the retry
                        // interceptor and every retry also carries the endpoint header.
                        Request.Builder builder = chain.request()
                                .newBuilder()
                                .addHeader("endpoint", "APP");
                        Request request = builder.build();
                        request = request.newBuilder().build();
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(1000L, TimeUnit.SECONDS)
                .readTimeout(1000L, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar())
                .build();

        retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(new ToStringConverterFactory())
                    .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    private Interceptor getAppInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Sends again while the body's success is not true, at most three times: replies
                // false, false, true stop after the third, and three false replies return the
                // third response as is.
                int tryTime = 0;
                Request request = chain.request();
                if (toLog) {
                    for (String header : request.headers().toMultimap().keySet()) {
                        Log.e(TAG, "header: {" + header + " : " + request.headers().toMultimap().get(header) + "}");
                    }
                    Log.e(TAG, "url: " + request.url().uri().toString());
                }
                Response response = null;

                String bodyText = null;
                boolean isNeed = true;
                // 响应中 success 不为 true 时重试，最多请求 3 次
                while (isNeed && tryTime < 3) {
                    response = chain.proceed(request);

                    tryTime++;
                    Log.e(TAG, "try time - " + tryTime);
                    if (response.body() != null) {
                        BufferedSource source = response.body().source();
                        // Requesting Long.MAX_VALUE loads the whole body into the source's buffer;
                        // reading a clone leaves that buffer untouched, so the body can still be
                        // consumed downstream.
                        source.request(Long.MAX_VALUE);
                        // Buffer the entire body.

                        Buffer buffer = source.buffer();
                        bodyText = buffer.clone().readString(Charset.forName("UTF-8"));
                        try {
                            JSONObject jsonObject = new JSONObject(bodyText);
                            // A missing or non-boolean success field, or a body that is not JSON,
                            // throws and counts as a failure, so such replies are also sent again.
                            isNeed = !jsonObject.getBoolean("success");
                        } catch (Exception e) {
                            isNeed = true;
                            e.printStackTrace();
                        }
                    } else {
                        isNeed = true;
                    }
                }
                if (toLog) {
                    Log.e(TAG, "response: " + bodyText);
                }

                return response;


            }
        };
    }
}
