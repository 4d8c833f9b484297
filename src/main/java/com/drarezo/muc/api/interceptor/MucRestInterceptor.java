package com.drarezo.muc.api.interceptor;

import android.text.TextUtils;

import com.drarezo.muc.api.MucSdk;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs requests to the user center and the services behind it with the login's access token
 * (header accessToken); a request that already carries one keeps it.
 */
public class MucRestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = MucSdk.accessToken();
        if (TextUtils.isEmpty(token) || !TextUtils.isEmpty(request.header("accessToken"))) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("accessToken", token).build());
    }
}
