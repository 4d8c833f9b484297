package com.drarezo.http.interceptor;

import android.content.Context;

import com.drarezo.util.LocaleHelper;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Sends the app language with each request (Accept-Language, e.g. "zh-CN"). */
public class McLanguageInterceptor implements Interceptor {
    private final Context context;

    public McLanguageInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Locale locale = LocaleHelper.getLocale(context);
        return chain.proceed(chain.request().newBuilder()
                .header("Accept-Language", locale.toLanguageTag())
                .build());
    }
}
