package com.branoro.rest;

import android.text.TextUtils;

import com.branoro.commonui.CommonApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the login user's uid (header "uid") to each request. */
public class McUidInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        CommonApplication app = CommonApplication.getApp();
        String uid = app == null ? null : app.getLastUid();
        if (TextUtils.isEmpty(uid) || request.header("uid") != null) return chain.proceed(request);
        return chain.proceed(request.newBuilder().addHeader("uid", uid).build());
    }
}
