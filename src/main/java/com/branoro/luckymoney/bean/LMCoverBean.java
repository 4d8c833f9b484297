/*
 * Singleton that supplies the REST client for the cover endpoints and a small result-code table.
 * getInstance uses double-checked locking on a volatile field, so threads share one instance. The
 * client is built lazily on the first getRestClient call, using LMSDK's cover URL and interceptor
 * list.
 */
package com.branoro.luckymoney.bean;

import android.content.Context;

import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.branoro.luckymoney.LMSDK;
import com.branoro.luckymoney.rest.LMCoverRxRestClient;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * 红包封面接口Bean
 */
public class LMCoverBean {
    private static volatile LMCoverBean INSTANCE;

    private LMCoverRxRestClient client;
    private final Context context;
    private HashMap<Integer,String> curCode;

    private LMCoverBean(Context context) {
        this.context = context.getApplicationContext();
        injectCode();
    }

    private void injectCode(){
        curCode = new HashMap<>();
        // Only codes 1 to 4 are defined here; any other code looks up to null.
        curCode.put(1,"成功");
        curCode.put(2,"失败");
        curCode.put(3,"异常");
        curCode.put(4,"参数错误");
    }


    public HashMap<Integer,String> getStatusCodeMap (){
        return this.curCode;
    }

    public static LMCoverBean getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LMCoverBean.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LMCoverBean(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    public LMCoverRxRestClient getRestClient() {
        if (client == null) {
            OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder();
            builder.readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS);
            // Each interceptor that LMSDK reports when the client is first built is added as a
            // network interceptor; interceptors registered later are not added.
            for(Interceptor interceptor : LMSDK.getInterceptors()) {
                builder.addNetworkInterceptor(interceptor);
            }

            client = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder)
                    .url(LMSDK.getLmCoverUrl())
                    .build(LMCoverRxRestClient.class);
        }
        return client;
    }
}
