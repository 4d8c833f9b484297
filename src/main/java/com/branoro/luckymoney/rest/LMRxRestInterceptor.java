/*
 * Adds the signature headers of the last request that LMBean signed (createTreeMap) to the
 * red-packet calls.
 */
package com.branoro.luckymoney.rest;

import com.branoro.luckymoney.model.LMHeaderInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LMRxRestInterceptor implements Interceptor {
    private volatile LMHeaderInfo headerInfo;

    public void setLMHeaderInfo(LMHeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        LMHeaderInfo info = headerInfo;
        Request.Builder builder = chain.request().newBuilder();
        if (info != null) {
            builder.header("appKey", info.getAppKey())
                    .header("nonce", info.getNonce())
                    .header("sign", info.getSign())
                    .header("cnonce", info.getCnonce());
        }
        return chain.proceed(builder.build());
    }
}
