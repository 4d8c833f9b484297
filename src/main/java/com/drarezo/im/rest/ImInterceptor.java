package com.drarezo.im.rest;

import com.drarezo.im.api.exception.ImInitException;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImConnect;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs IM config (imm) requests with the connected user's access token (header accessToken);
 * before ImConnect knows a user, or when the request already carries a token, it is sent as is.
 */
public class ImInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = null;
        try {
            token = ImConnect.getInstance().getUserProfile().getToken();
        } catch (ImInitException e) {
            // no user yet
        }
        if (ImTextUtils.isEmpty(token) || !ImTextUtils.isEmpty(request.header("accessToken"))) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("accessToken", token).build());
    }
}
