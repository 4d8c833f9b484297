/*
 * Implements the MUC account core: it signs and sends login requests, caches the returned login
 * info, tells registered auth listeners about each login stage, and drives the profile, signature,
 * photo and IDM token calls. Every login that goes ahead builds a sorted, signed parameter map,
 * runs a blocking Retrofit call on the io scheduler, checks a successful result, caches it and
 * passes the outcome to listeners on the option's listener scheduler. Two Retrofit clients are
 * built lazily and kept for the object's life, one for the login host and one for the general REST
 * host. Persisted account, password and token data live in MucStore.
 */
package com.drarezo.muc.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.McSign;
import com.drarezo.http.core.UnsafeOkHttpClient;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.interceptor.McLanguageInterceptor;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McFunction;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucCore;
import com.drarezo.muc.api.MucOption;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.callback.MucLoginCallback;
import com.drarezo.muc.api.callback.MucUserInfoCallback;
import com.drarezo.muc.api.interceptor.MucRestInterceptor;
import com.drarezo.muc.api.model.IdmInfo;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UploadPhotoInfo;
import com.drarezo.muc.api.model.UserDetail;
import com.drarezo.muc.api.rest.MucRestClient;
import com.drarezo.muc.api.rest.YYLoginClient;
import com.drarezo.util.AlgorithmUtils;
import com.drarezo.util.AppUtils;
import com.drarezo.util.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;

public class MucCoreImpl implements MucCore {
    private final Context mContext;
    private final MucOption mOption;
    /**
     * Seven hours in milliseconds (7 × 60 × 60 × 1000 = 25,200,000); updateIdmToken skips any call
     * made within this span of the last attempt.
     */
    private static final long IDM_TOKEN_TIMEOUT = 7 * 60 * 60 * 1000;
    /**
     * Start time of the last IDM refresh attempt; 0 means there has been none, the last one
     * failed, or logout ran, so the next updateIdmToken goes ahead.
     */
    private long idmUpdateTime = 0L;
    /**
     * Built on first use by provideMucRestClient and reused afterwards.
     */
    private MucRestClient mucRestClient;
    /**
     * Built on first use by provideYYLoginClient, against the login host, and reused afterwards.
     */
    private YYLoginClient yyLoginClient;
    /**
     * In-memory copy of the last successful login; set by the login pipeline, filled from MucStore
     * on demand, cleared by logout.
     */
    private LoginInfo loginInfo;
    /**
     * Copy-on-write so handlerListener can iterate it on the listener scheduler while other
     * threads add or remove listeners.
     */
    private final List<MucAuthListener> mListeners = new CopyOnWriteArrayList<>();

    public MucCoreImpl(Context context, MucOption option) {
        this.mContext = context;
        this.mOption = option;
        // Every instance starts with a CoreAuthListener registered, so each login stage reaches it
        // along with any listeners added later.
        mListeners.add(new CoreAuthListener());
    }

    @Override
    public Observable<Result<LoginInfo>> autoLogin() {
        // When auto-login is not allowed no request is sent; the caller gets a result with code -1
        // and an empty message instead of an error.
        if (!MucSdk.canAutoLogin()) {
            Result<LoginInfo> result = new Result<>();
            result.setCode(-1);
            result.setMsg("");
            return Observable.just(result);
        }

        return login(packAutoParams());
    }

    @Override
    public Observable<Result<UploadPhotoInfo>> uploadPhoto(String type, String uri) {
        // The uri is used as a plain file path; the whole file goes out as a multipart part named
        // "file" that carries the file's own name.
        File file = new File(uri);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        return provideMucRestClient(mContext).uploadPhoto(body);
    }

    @Override
    public void autoLogin(MucLoginCallback callback) {
        // Mirrors the Observable variant, but reports the refusal through the callback as an
        // McHttpException with code -1.
        if (!MucSdk.canAutoLogin()) {
            if (callback != null)
                callback.error(new McHttpException(-1, ""));
            return;
        }
        login(packAutoParams(), callback);
    }

    @Override
    public Observable<Result<LoginInfo>> pwdLogin(String account, String password) {
        // The account as typed and the password are stored before the request is sent, so both
        // persist even if login fails; only the request lowercases the account, e.g. "Alice" is
        // stored as "Alice" but sent as "alice".
        MucStore.storeLastAccount(account);
        MucStore.storePassword(password);
        return login(packLoginParams(account.toLowerCase(), password));
    }

    @Override
    public void pwdLogin(String account, String password, MucLoginCallback callback) {
        MucStore.storeLastAccount(account);
        MucStore.storePassword(password);
        login(packLoginParams(account.toLowerCase(), password), callback);
    }

    /**
     * Callback form of login: subscribes to the shared pipeline and forwards the data or the
     * error; with a null callback the login still runs and only the auth listeners hear of it.
     */
    private void login(Map<String, String> params, MucLoginCallback callback) {
        McObserver<Result<LoginInfo>> observer = new McObserver<Result<LoginInfo>>(mContext) {
            @Override
            public void onSuccess(Result<LoginInfo> result) {
                if (callback != null)
                    callback.success(result.getData());
            }

            @Override
            public void onFailed(Throwable e) {
                if (callback != null)
                    callback.error(e);
            }

            @Override
            public void report(Context context, Throwable error) {
                MLog.e(error);
            }
        };
        login(params).subscribe(observer);
    }

    private Observable<Result<LoginInfo>> login(final Map<String, String> params) {
        // The Retrofit call blocks, so it runs inside create and subscribeOn moves it to the io
        // scheduler; a non-2xx status becomes an HttpException. doOnSubscribe fires onLoginStart
        // for each listener, and doOnError sits ahead of the checking maps, so only transport and
        // HTTP-status errors reach onLoginError.
        return Observable.create((ObservableOnSubscribe<Result<LoginInfo>>) e -> {
            Response<Result<LoginInfo>> response = getLoginResponse(params);
            if (response.isSuccessful()) {
                e.onNext(response.body());
                e.onComplete();
            } else {
                e.onError(new HttpException(response));
            }
        }).subscribeOn(Schedulers.io()).doOnError(throwable -> handlerListener(throwable, this::onLoginError))
                .doOnSubscribe(disposable -> handlerListener(params, this::onLoginStart)).map(result -> {
            // Only a successful result is checked: it must carry data, user info, an empId and an
            // access token, or the chain fails with IllegalArgumentException and the subscriber
            // gets that error.
            if (result.isSuccess()) {
                if (result.getData() == null) {
                    throw new IllegalArgumentException("getUserInfo is null");
                }
                if (result.getData().getUserInfo() == null) {
                    throw new IllegalArgumentException("getUserInfo is null");
                }
                if (result.getData().getUserInfo().getEmpId() == null) {
                    throw new IllegalArgumentException("empId is null");
                }
                if (result.getData().getAccessToken() == null) {
                    throw new IllegalArgumentException("accessToken is null");
                }
            }
            return result;
        }).map(result -> {
            // The cache changes only on success, so a failed attempt keeps the previous login
            // info; after this the listeners get onLoginResult asynchronously and the result
            // passes on unchanged to McFunction.
            if (result.isSuccess())
                loginInfo = result.getData();
            MLog.i("muc result.isSuccess():" + result.isSuccess() + "");
            return result;
        }).map(result -> handlerListener(result, this::onLoginResult)).concatMap(new McFunction(mContext));
    }

    /**
     * Runs the login call synchronously on the calling thread; an IOException thrown here is
     * caught by create and delivered as onError.
     */
    private Response<Result<LoginInfo>> getLoginResponse(Map<String, String> params) throws IOException {
        return provideYYLoginClient(mContext).loginCall(params).execute();
    }

    /**
     * Tells a listener whether this is an automatic login: passwordType "1" from packAutoParams
     * gives true, "0" from packLoginParams gives false, and a missing key also gives true. A
     * listener's exception is swallowed so the remaining listeners are still called.
     */
    private MucAuthListener onLoginStart(Map<String, String> params, MucAuthListener listener) {
        try {
            listener.onStartLogin(!TextUtils.equals(params.get("passwordType"), "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listener;
    }

    /**
     * Forwards a transport or HTTP error to one listener; an exception the listener throws is
     * logged and swallowed.
     */
    private MucAuthListener onLoginError(Throwable throwable, MucAuthListener listener) {
        try {
            listener.onLoginFail(throwable);
        } catch (Exception e) {
            MLog.e("onLoginError:" + e.getMessage());
        }
        return listener;
    }

    /**
     * A successful result goes to onLoginSuccess; any other result becomes an McHttpException
     * built from the server's code and message and goes to onLoginFail. Catching Throwable keeps
     * one listener's failure from ending the zip for the others.
     */
    private MucAuthListener onLoginResult(Result<LoginInfo> result, MucAuthListener listener) {
        try {
            MLog.i("muc onLoginResult:" + result.isSuccess() + "");
            if (result.isSuccess()) {
                listener.onLoginSuccess(result.getData());
            } else {
                listener.onLoginFail(new McHttpException(result.getCode(), result.getMsg()));
            }
        } catch (Throwable e) {
            MLog.e(e);
        }
        return listener;
    }

    /**
     * Builds the REST client once against mOption.host. Option interceptors are added first as
     * application interceptors and the shared logging interceptor after them, so it logs each
     * request as they left it; MucRestInterceptor and the language interceptor run at the network
     * level.
     */
    private MucRestClient provideMucRestClient(Context context) {
        if (mucRestClient == null) {
            String baseUrl = mOption.host;
            OkHttpClient.Builder builder = newClientBuilder(context);
            if (mOption.interceptors != null) {
                for (Interceptor in : mOption.interceptors) {
                    builder.addInterceptor(in);
                }
            }
            // Request bodies carry credentials, so only request lines and status codes are logged
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addNetworkInterceptor(new MucRestInterceptor())
                    .addNetworkInterceptor(new McLanguageInterceptor(context))
                    .addInterceptor(httpLoggingInterceptor);

            mucRestClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder).url(baseUrl).build(MucRestClient.class);
        }
        return mucRestClient;
    }

    /** A client builder that checks server certificates, with 30 s timeouts and the HTTP cache. */
    private static OkHttpClient.Builder newClientBuilder(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);
        UnsafeOkHttpClient.setCache(context, builder, null);
        return builder;
    }

    /**
     * Built like provideMucRestClient but against mOption.originalHost and without the shared
     * logging interceptor, so that interceptor never sees the login requests that carry the
     * password.
     */
    private YYLoginClient provideYYLoginClient(Context context) {
        if (yyLoginClient == null) {
            String baseUrl = mOption.originalHost;
            OkHttpClient.Builder builder = newClientBuilder(context);
            if (mOption.interceptors != null) {
                for (Interceptor in : mOption.interceptors) {
                    builder.addInterceptor(in);
                }
            }
            builder.addNetworkInterceptor(new MucRestInterceptor())
                    .addNetworkInterceptor(new McLanguageInterceptor(context));

            yyLoginClient = new HttpClientFactory.Builder()
                    .okHttpClientBuilder(builder).url(baseUrl).build(YYLoginClient.class);
        }
        return yyLoginClient;
    }

    @Override
    public LoginInfo getLoginInfo() {
        // Falls back to the last stored login so the info survives a restart; stays null if
        // nothing valid was stored.
        if (loginInfo == null) {
            loginInfo = MucStore.lastLoginInfo();
        }
        return loginInfo;
    }

    @Override
    public String lastAccount() {
        return MucStore.lastAccount();
    }

    @Override
    public void logout() {
        // Clears the cache, both stored passwords and the IDM token, and zeroes idmUpdateTime so
        // the next updateIdmToken refreshes at once. The stored account and login info stay in
        // MucStore, which clearLoginInfo removes. Listeners come from the MucSdk instance and are
        // called synchronously on the caller's thread.
        loginInfo = null;
        MucStore.clearPW();
        // lastIdmInfo reads an empty string as no token, so idmToken then returns an empty string.
        MucStore.storeIdmInfo("");
        idmUpdateTime = 0L;
        for (MucAuthListener authListener : MucSdk.getInstance().getAuthListener()) {
            authListener.onLogout();
        }
    }

    @Override
    public UserDetail getUserInfo() {
        // Reads the stored profile only; no request is made.
        return MucStore.userInfo();
    }

    @Override
    public Disposable getUserInfo(MucUserInfoCallback callback) {
        // A null data payload stores nothing and calls neither callback method. The observer is
        // returned as the Disposable so a caller can cancel the request.
        McObserver<Result<UserDetail>> observer = new McObserver<Result<UserDetail>>(mContext) {
            @Override
            public void onSuccess(Result<UserDetail> result) {
                if (result.getData() != null) {
                    MucStore.storeUserInfo(result.getData());
                    if (callback != null)
                        callback.success(result.getData());
                }
            }

            @Override
            public void onFailed(Throwable e) {
                if (callback != null)
                    callback.error(e);
            }

            @Override
            public void report(Context context, Throwable error) {

            }
        };
        // The network call runs on the io scheduler and the callbacks on the Android main thread.
        provideMucRestClient(mContext).userInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    @Override
    public MucOption getOption() {
        return mOption;
    }

    @Override
    public String lastPassword() {
        return MucStore.lastPassword();
    }

    @Override
    public Observable<Boolean> updateSignature(String signature) {
        Map<String, String> params = new HashMap<>(1);
        params.put("signature", signature);
        // Reduces the server reply to its success flag.
        return provideMucRestClient(mContext).updateSignature(params).map(Result::isSuccess);
    }

    @Override
    public void updateIdmToken() {
        // Does nothing when login is not allowed or the last attempt began less than
        // IDM_TOKEN_TIMEOUT ago; e.g. an attempt at time T blocks further calls until T +
        // 25,200,000 ms.
        if (!MucSdk.canLogin()) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - idmUpdateTime < IDM_TOKEN_TIMEOUT) {
            return;
        }
        // The time is recorded before the request so calls made while it is in flight are skipped;
        // onFailed resets it to 0 so the next call retries at once.
        idmUpdateTime = currentTimeMillis;
        update4AToken();
        provideMucRestClient(mContext).getIDMSingleSignOnInfo(packIdmParams())
                .doOnNext(result -> {
                    // A failed result is turned into an McHttpException so it reaches onFailed.
                    // Only a non-empty siamtgt is stored, as JSON, and set as the SIAMTGT cookie
                    // through a static setCookie(String, String) found by reflection; if that
                    // class or method is missing, the reflection exception also ends in onFailed.
                    if (!result.isSuccess()) throw new McHttpException(result.getCode(), result.getMsg());
                    IdmInfo idmInfo = result.getData();
                    if (!TextUtils.isEmpty(idmInfo.getSiamtgt())) {
                        MucStore.storeIdmInfo(new Gson().toJson(idmInfo));
                        Class<?> clazz = Class.forName("com.drarezo.hybird.CookieExtBean");
                        Method setCookie = clazz.getMethod("setCookie", String.class, String.class);
                        setCookie.invoke(null, "SIAMTGT", idmInfo.getSiamtgt());
                    }
                }).subscribeOn(Schedulers.io()).subscribe(new McObserver<Result<IdmInfo>>(mContext) {
            @Override
            public void onSuccess(Result<IdmInfo> idmInfoResult) throws Exception {

            }

            @Override
            public void onFailed(Throwable e) {
                idmUpdateTime = 0L;
            }

            @Override
            public void report(Context context, Throwable error) {

            }
        });
    }

    @Override
    public String idmToken() {
        // Reads the stored token, not the network; returns an empty string when none is stored or
        // it cannot be parsed.
        IdmInfo idmInfo = MucStore.lastIdmInfo();
        return idmInfo != null ? idmInfo.getSiamtgt() : "";
    }

    @Override
    public Collection<MucAuthListener> getAuthListener() {
        // Returns the live list, so callers can add or remove listeners directly.
        return mListeners;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Calls callback once per registered listener and returns result at once. The endlessly
     * repeated result is zipped with the listener list, so zip pairs it with each listener in turn
     * and stops when the list runs out: with two listeners the calls are (result, L1) then
     * (result, L2). The calls run asynchronously on the option's listener scheduler; an empty list
     * means no calls.
     */
    private <T> T handlerListener(T result, BiFunction<T, MucAuthListener, MucAuthListener> callback) {
        Observable.just(result).repeat().subscribeOn(MucSdk.getInstance().getOption().getListenerScheduler())
                .zipWith(getAuthListener(), callback)
                .doOnError(MLog::e)
                .subscribe();
        return result;
    }

    private Map<String, String> packIdmParams() {
        // A TreeMap keeps keys sorted, so McSign sees the same order on every call; the sign is
        // computed before it is put in the map, so it covers every other parameter but not itself.
        Map<String, String> map = new TreeMap<>(String::compareTo);
        map.put("account", MucStore.lastAccount());
        // The password sent is the one returned by MucStore.lastPassword, after MdCipher
        // decryption.
        map.put("password", MucStore.lastPassword());
        map.put("appKey", mOption.appKey);
        String sign = McSign.sign(map);
        map.put("sign", sign);
        return map;
    }

    /**
     * Shared by every instance; provideMucRestClient sets its level each time it builds a client.
     */
    static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.d("star", "=========" + message);
        }
    });

    private Map<String, String> packAutoParams() {
        // Same sorted, signed layout as packIdmParams; auto-login sends the stored account and the
        // token password saved from an earlier login's TokenPwdInfo, with passwordType 1 and
        // encrypt false.
        Map<String, String> map = new TreeMap<>(String::compareTo);
        map.put("account", MucStore.lastAccount());
        map.put("password", MucStore.lastAutoPassword());
        map.put("appName", DeviceUtils.getApplicationName(mContext));
        map.put("appKey", mOption.appKey);
        map.put("appVersion", AppUtils.getVersionName(mContext));
        map.put("platform", String.valueOf(2));
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("deviceId", DeviceUtils.getAndroidID(mContext));
        map.put("deviceName", Build.MODEL);
        map.put("passwordType", String.valueOf(1));
        map.put("encrypt", String.valueOf(false));
        map.put("sign", McSign.sign(map));
        return map;
    }

    private Map<String, String> packLoginParams(String account, String password) {
        // Password login sends the password DES-encrypted with appKey as the key, with
        // passwordType 0, encrypt true, and createTokenPwd true, which the auto-login parameters
        // lack.
        Map<String, String> map = new TreeMap<>(String::compareTo);
        map.put("account", account);
        map.put("password", AlgorithmUtils.DES.encryptString(mOption.appKey, password));
        map.put("appName", DeviceUtils.getApplicationName(mContext));
        map.put("appKey", mOption.appKey);
        map.put("appVersion", AppUtils.getVersionName(mContext));
        map.put("platform", String.valueOf(2));
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("deviceId", DeviceUtils.getAndroidID(mContext));
        map.put("deviceName", Build.MODEL);
        map.put("passwordType", String.valueOf(0));
        map.put("encrypt", String.valueOf(true));
        map.put("createTokenPwd", String.valueOf(true));
        map.put("sign", McSign.sign(map));
        return map;
    }

    /**
     * Removes persisted login data only; the in-memory cache of any live instance is left as it
     * is.
     */
    public static void clearLoginInfo() {
        MucStore.clearLoginInfo();
    }

    private void update4AToken() {
    }
}
