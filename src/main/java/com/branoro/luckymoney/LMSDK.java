/*
 * Static holder for the red packet module's settings: an app key, service URLs and a shared list
 * of OkHttp interceptors. These are set by the host and read elsewhere in the module. The fields
 * are plain statics with no defaults or synchronization, so each getter returns null until its
 * setter has run.
 */
package com.branoro.luckymoney;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

public class LMSDK {
    private static String APPKEY;
    private static String LM_URL;
    private static String MC_WALLET;
    private static String LM_COVER_URL;
    /**
     * getInterceptors returns this list itself, not a copy, so callers see later additions and can
     * change its contents.
     */
    private final static List<Interceptor> INTERCEPTORS = new ArrayList<>();

    private LMSDK() {}

    public static String getAPPKEY() {
        return APPKEY;
    }

    public static void setAPPKEY(String APPKEY) {
        LMSDK.APPKEY = APPKEY;
    }

    public static String getLmUrl() {
        return LM_URL;
    }

    public static void setLmUrl(String lmUrl) {
        LMSDK.LM_URL = lmUrl;
    }

    public static String getMcWallet() {
        return MC_WALLET;
    }

    public static void setMcWallet(String mcWallet) {
        LMSDK.MC_WALLET = mcWallet;
    }

    public static String getLmCoverUrl() {
        return LM_COVER_URL;
    }

    public static void setLmCoverUrl(String lmCoverUrl) {
        LM_COVER_URL = lmCoverUrl;
    }

    public static void addInterceptor(Interceptor interceptor) {
        // Duplicates are kept, so adding the same interceptor twice registers it twice.
        INTERCEPTORS.add(interceptor);
    }

    public static List<Interceptor> getInterceptors() {
        return INTERCEPTORS;
    }
}
