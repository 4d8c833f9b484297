/* Holds the event-listener factory, DNS and interceptor that YXSDK installs, and applies them to an OkHttpClient.Builder (the SDK's own client is built this way). */
package com.dorvitro.yxsdk.OKHttpInterceptorUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpHooker {
    private static EventListener.Factory eventListenerFactory;
    private static Dns dns;
    private static final List<Interceptor> interceptors = new ArrayList<>();

    public static void installEventListenerFactory(EventListener.Factory factory) {
        eventListenerFactory = factory;
    }

    public static void installDns(Dns d) {
        dns = d;
    }

    public static synchronized void installInterceptor(Interceptor interceptor) {
        interceptors.removeIf(i -> i.getClass() == interceptor.getClass());
        interceptors.add(interceptor);
    }

    public static synchronized OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        if (eventListenerFactory != null) builder.eventListenerFactory(eventListenerFactory);
        if (dns != null) builder.dns(dns);
        for (Interceptor i : interceptors) {
            if (!builder.interceptors().contains(i)) builder.addInterceptor(i);
        }
        return builder;
    }
}
