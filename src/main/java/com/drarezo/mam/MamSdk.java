package com.drarezo.mam;

import android.content.Context;

import com.branoro.map.sdk.MapSDK;
import com.branoro.map.sdk.database.dao.UserDao;
import com.branoro.map.sdk.model.MapUserInfo;
import com.branoro.map.sdk.model.VersionInfo;
import com.branoro.map.sdk.rest.MapRestClient;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app-management (MAM) SDK: set up once with builder()...init(); keeps the logged-in user of
 * the workplace (MapUserInfo) and the latest app version known, and hands out the MAM REST client.
 */
public final class MamSdk {

    private static Context context;
    private static String appKey;
    private static boolean debug;
    private static String defaultMamUrl;
    private static String mamApi;
    private static String empId;
    private static volatile VersionInfo appVersion;

    private MamSdk() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static MapRestClient restClient() {
        return MapSDK.provideMapRestClient(context);
    }

    public static String mamApi() {
        return mamApi != null ? mamApi : defaultMamUrl;
    }

    public static String appKey() {
        return appKey;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String empId() {
        return empId;
    }

    /**
     * The version the last update check reported (null before the first check).
     */
    public static VersionInfo appVersion() {
        return appVersion;
    }

    public static void refreshAppVersion(VersionInfo versionInfo) {
        appVersion = versionInfo;
    }

    /**
     * Records the logged-in user as the workplace's current user.
     */
    public static void refresh(String empId, String accessToken, String uid, String password) {
        MamSdk.empId = empId;
        try {
            MapUserInfo user = userDao().getDao().queryForId(uid);
            if (user == null) {
                user = new MapUserInfo();
                user.setUid(uid);
            }
            user.setEmpId(empId);
            user.setAccessToken(accessToken);
            user.setLastLoginTime(new Date());
            userDao().getDao().createOrUpdate(user);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * The current user logged in again under another account name.
     */
    public static void refreshUid(String uid) {
        try {
            MapUserInfo user = userDao().getLastLoginUser();
            if (user != null && uid != null && !uid.equals(user.getUid())) {
                userDao().getDao().deleteById(user.getUid());
                user.setUid(uid);
                user.setLastLoginTime(new Date());
                userDao().getDao().createOrUpdate(user);
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Logout: the current user keeps no token.
     */
    public static void clearAuth() {
        updateCurrentUser(true);
        empId = null;
    }

    public static void clearAccessToken() {
        updateCurrentUser(false);
    }

    private static void updateCurrentUser(boolean withSso) {
        try {
            MapUserInfo user = userDao().getLastLoginUser();
            if (user != null) {
                user.setAccessToken(null);
                if (withSso) {
                    user.setSsoToken(null);
                }
                userDao().getDao().update(user);
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Sends a feedback text with the given local images.
     */
    public static Observable<Result> addFeedback(String content, List<String> imagePaths) {
        RequestBody text = RequestBody.create(MediaType.parse("text/plain"), content);
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (imagePaths != null) {
            for (String path : imagePaths) {
                File file = new File(path);
                if (file.isFile()) {
                    parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), file)));
                }
            }
        }
        return restClient().addFeedback(text, parts.toArray(new MultipartBody.Part[0]));
    }

    private static UserDao userDao() {
        return UserDao.getInstance(context);
    }

    public static final class Builder {
        private Context context;
        private String appKey;
        private boolean isDebug;
        private String defaultMamUrl;
        private String mamApi;

        public Builder context(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder defaultMamUrl(String url) {
            this.defaultMamUrl = url;
            return this;
        }

        public Builder mamApi(String api) {
            this.mamApi = api;
            return this;
        }

        public void init() {
            MamSdk.context = context;
            MamSdk.appKey = appKey;
            MamSdk.debug = isDebug;
            MamSdk.defaultMamUrl = defaultMamUrl;
            MamSdk.mamApi = mamApi;
        }
    }
}
