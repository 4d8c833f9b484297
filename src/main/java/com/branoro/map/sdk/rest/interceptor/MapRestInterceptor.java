package com.branoro.map.sdk.rest.interceptor;

import android.text.TextUtils;

import com.branoro.commonui.CommonApplication;
import com.drarezo.util.LocaleHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the login (accessToken, uid, appKey) and the app language to workplace requests. */
public class MapRestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        CommonApplication app = CommonApplication.getApp();
        if (app != null) {
            String token = app.getAccessToken();
            if (!TextUtils.isEmpty(token) && request.header("accessToken") == null) builder.addHeader("accessToken", token);
            String uid = app.getLastUid();
            if (!TextUtils.isEmpty(uid)) builder.addHeader("uid", uid);
            String appKey = app.getBaseAppKey();
            if (!TextUtils.isEmpty(appKey)) builder.addHeader("appKey", appKey);
            String lang = LocaleHelper.getLanguage(app);
            if (!TextUtils.isEmpty(lang)) builder.addHeader("language", lang);
        }
        return chain.proceed(builder.build());
    }
}
