package com.branoro.map.sdk;

import android.content.Context;

import com.branoro.commonui.CommonApplication;
import com.branoro.map.sdk.database.dao.UserDao;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.rest.GroupAppRestClient;
import com.branoro.map.sdk.rest.MapRestClient;
import com.branoro.map.sdk.rest.interceptor.MapRestInterceptor;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.log.MLog;
import com.drarezo.util.BuildConfigHelper;

import okhttp3.OkHttpClient;

/** Entry of the workplace (map/MAM) SDK: context, login state and REST clients. */
public final class MapSDK {
    private static MapRestClient mapRestClient;
    private static GroupAppRestClient groupAppRestClient;

    private MapSDK() {
    }

    public static Context getContext() {
        return CommonApplication.getApp();
    }

    public static boolean isDebug() {
        return CommonApplication.getApp() != null && CommonApplication.getApp().isDebug();
    }

    public static String getAccessToken() {
        return CommonApplication.getApp().getAccessToken();
    }

    /** The SSO token of the last logged-in user. */
    public static String getSsoToken() {
        MapUserInfo user = getCurrentUser();
        return user == null ? null : user.getSsoToken();
    }

    public static MapUserInfo getCurrentUser() {
        try {
            return UserDao.getInstance(getContext()).getLastLoginUser();
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }

    private static OkHttpClient.Builder builder() {
        return OkHttpClientFactory.getBuilder().addNetworkInterceptor(new MapRestInterceptor());
    }

    public static synchronized MapRestClient provideMapRestClient(Context context) {
        if (mapRestClient == null) {
            mapRestClient = new HttpClientFactory.Builder().okHttpClientBuilder(builder())
                    .url(BuildConfigHelper.mamApi()).build(MapRestClient.class);
        }
        return mapRestClient;
    }

    public static synchronized GroupAppRestClient provideGroupAppRestClient(Context context) {
        if (groupAppRestClient == null) {
            groupAppRestClient = new HttpClientFactory.Builder().okHttpClientBuilder(builder())
                    .url(BuildConfigHelper.mamApi()).build(GroupAppRestClient.class);
        }
        return groupAppRestClient;
    }
}
