/*
 * Provides a process-wide singleton that forwards every MucCore call to one MucCoreImpl built from
 * the application context, and adds static shortcuts for reading the current login state. init
 * must run before getInstance or any static helper that uses it, which otherwise throw
 * IllegalStateException. Auth listeners go into the core's listener collection and can also be
 * tied to a Lifecycle as observers. User lookups without a Context read this instance's in-memory
 * login info, while the Context overloads read through MucContentProvider.
 */
package com.drarezo.muc.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.callback.MucLoginCallback;
import com.drarezo.muc.api.callback.MucPwdInvalidListener;
import com.drarezo.muc.api.callback.MucUserInfoCallback;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UploadPhotoInfo;
import com.drarezo.muc.api.model.UserDetail;
import com.drarezo.muc.api.model.UserInfo;
import com.drarezo.muc.core.MucCoreImpl;
import com.drarezo.muc.core.MucStore;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Collection;

public class MucSdk implements MucCore {

    /**
     * volatile so the double-checked locking in init publishes a fully constructed instance to
     * other threads.
     */
    private static volatile MucSdk INSTANCE;

    private final MucCore mMucCoreImpl;

    /**
     * After the first successful call, later calls are ignored, even with a different context or
     * option.
     */
    public static void init(Context context, MucOption option) {
        if (INSTANCE == null) {
            synchronized (MucSdk.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MucSdk(context, option);
                }
            }
        }
    }

    public static MucSdk getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("must invoke init first");
        }
        return INSTANCE;
    }

    private MucSdk(Context context, MucOption option) {
        // Only the application context is kept, so an Activity passed in is not held by the
        // singleton.
        this.mMucCoreImpl = new MucCoreImpl(context.getApplicationContext(), option);
    }

    /**
     * Wraps the listener in an auth listener that reacts only to login failures carrying
     * McHttpException error code 61018. In that case it passes the code as a string along with the
     * localized message. Successes and logouts are ignored, and a null listener makes the wrapper
     * do nothing.
     */
    public static void regPwdInvalid(MucPwdInvalidListener listener, Lifecycle lifecycle) {
        MucAuthListener mucAuthListener = new MucAuthListener() {
            @Override
            public void onLoginSuccess(LoginInfo info) {

            }

            @Override
            public void onLoginFail(Throwable e) {
                if (listener != null) {
                    if (e instanceof McHttpException) {
                        if (((McHttpException) e).getErrorCode() == 61018) {
                            listener.onResult(String.valueOf(((McHttpException) e).getErrorCode()), e.getLocalizedMessage());
                        }
                    }
                }
            }

            @Override
            public void onLogout() {

            }
        };
        // With a null lifecycle the wrapper is still added to the core collection, just without
        // lifecycle observation.
        if (lifecycle != null) {
            lifecycle.addObserver(mucAuthListener);
        }
        getInstance().getAuthListener().add(mucAuthListener);
    }

    public static void regAuthCallback(MucAuthListener listener, Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver(listener);
        }
        getInstance().getAuthListener().add(listener);
    }

    /**
     * Returns the token from the current login info. It returns an empty string when the token is
     * empty, when there is no login info, or when any exception occurs, including one from calling
     * before init.
     */
    public static String accessToken() {
        try {
            String mAuthCode = getInstance().getLoginInfo().getAccessToken();
            if (!TextUtils.isEmpty(mAuthCode)) {
                return mAuthCode;
            }
        } catch (Exception e) {
            //这里捕捉异常防止空指针异常
        }
        return "";
    }

    /**
     * True only when a last password is stored and empId yields a non-empty value. An empty
     * password returns false early, and any exception, such as one from calling before init, also
     * gives false.
     */
    public static boolean canLogin() {
        boolean haveLoginInfo = false;
        try {
            if (TextUtils.isEmpty(getInstance().mMucCoreImpl.lastPassword())) {
                return false;
            }
            getInstance().mMucCoreImpl.getLoginInfo();
            haveLoginInfo = !TextUtils.isEmpty(empId());
        } catch (Exception e) {
            //这里捕捉异常防止空指针异常
        }
        return haveLoginInfo;
    }

    /**
     * Checks MucStore.lastAutoPassword and MucStore.lastAccount, both of which must be non-empty,
     * without consulting this instance's login info.
     */
    public static boolean canAutoLogin() {
        return (!TextUtils.isEmpty(MucStore.lastAutoPassword()) && !TextUtils.isEmpty(MucStore.lastAccount()));
    }

    @Override
    public void pwdLogin(String account, String password, MucLoginCallback callback) {
        mMucCoreImpl.pwdLogin(account, password, callback);
    }

    @Override
    public Observable<Result<LoginInfo>> pwdLogin(String account, String password) {
        return mMucCoreImpl.pwdLogin(account, password);
    }

    @Override
    public LoginInfo getLoginInfo() {
        return mMucCoreImpl.getLoginInfo();
    }

    @Override
    public Collection<MucAuthListener> getAuthListener() {
        return mMucCoreImpl.getAuthListener();
    }

    @Override
    public Context getContext() {
        return mMucCoreImpl.getContext();
    }

    @Override
    public String lastAccount() {
        return mMucCoreImpl.lastAccount();
    }

    @Override
    public void autoLogin(MucLoginCallback callback) {
        mMucCoreImpl.autoLogin(callback);
    }

    @Override
    public Observable<Result<LoginInfo>> autoLogin() {
        return mMucCoreImpl.autoLogin();
    }

    @Override
    public Observable<Result<UploadPhotoInfo>> uploadPhoto(String origin, String avatar) {
        return mMucCoreImpl.uploadPhoto(origin, avatar);
    }

    @Override
    public void logout() {
        mMucCoreImpl.logout();
    }

    @Override
    public Disposable getUserInfo(MucUserInfoCallback callback) {
        return mMucCoreImpl.getUserInfo(callback);
    }

    @Override
    public UserDetail getUserInfo() {
        return mMucCoreImpl.getUserInfo();
    }

    /**
     * Returns null when there is no login info; otherwise returns the user info inside it, which
     * may itself be null.
     */
    public static UserInfo curUserInfo() {
        if (getInstance().getLoginInfo() == null) {
            return null;
        }
        return getInstance().getLoginInfo().getUserInfo();
    }

    public static String appKey() {
        return getInstance().getOption().appKey;
    }

    /**
     * Returns an empty string when there is no login info, and canLogin relies on this to report
     * false.
     */
    public static String empId() {
        if (getInstance().getLoginInfo() == null) {
            return "";
        }
        return getInstance().getLoginInfo().getUserInfo().getEmpId();
    }

    public static String uid() {
        if (getInstance().getLoginInfo() == null) {
            return "";
        }
        return getInstance().getLoginInfo().getUserInfo().getUid();
    }

    /**
     * The Context overloads read user info and the app key through MucContentProvider instead of
     * this instance's memory.
     */
    public static UserInfo curUserInfo(Context context) {
        return MucContentProvider.Companion.getUserInfo(context);
    }

    public static String appKey(Context context) {
        return MucContentProvider.Companion.getAppkey(context);
    }

    public static String empId(Context context) {
        return curUserInfo(context).getEmpId();
    }

    public static String uid(Context context) {
        return curUserInfo(context).getUid();
    }

    @Override
    public MucOption getOption() {
        return mMucCoreImpl.getOption();
    }

    @Override
    public String lastPassword() {
        return mMucCoreImpl.lastPassword();
    }

    @Override
    public Observable<Boolean> updateSignature(String signature) {
        return mMucCoreImpl.updateSignature(signature);
    }

    @Override
    public void updateIdmToken() {
        mMucCoreImpl.updateIdmToken();
    }

    @Override
    public String idmToken() {
        return mMucCoreImpl.idmToken();
    }

    /**
     * Calls MucCoreImpl's static method directly, without going through getInstance.
     */
    public static void clearLoginInfo() {
        MucCoreImpl.clearLoginInfo();
    }
}
