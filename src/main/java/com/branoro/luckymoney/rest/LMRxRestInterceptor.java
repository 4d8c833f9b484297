/*
 * Adds to each red-packet call the signature headers that LMBean made (createTreeMap) for the
 * call's form parameters, as several calls may be signed before the first is sent.
 */
package com.branoro.luckymoney.rest;

import com.branoro.luckymoney.model.LMHeaderInfo;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LMRxRestInterceptor implements Interceptor {
    private final Map<Map<String, String>, LMHeaderInfo> headerInfos = new ConcurrentHashMap<>();

    public void setLMHeaderInfo(Map<String, String> params, LMHeaderInfo headerInfo) {
        headerInfos.put(new TreeMap<>(params), headerInfo);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Map<String, String> params = new TreeMap<>();
        if (chain.request().body() instanceof FormBody) {
            FormBody body = (FormBody) chain.request().body();
            for (int i = 0; i < body.size(); i++) {
                params.put(body.name(i), body.value(i));
            }
        }
        LMHeaderInfo info = headerInfos.get(params);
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
