/*
 * Declares the login and user-profile operations: password and automatic login, each in a callback
 * form and an Observable form, plus logout, token and signature updates, avatar upload and
 * user-info lookup. It also gives access to the configuration, the context and the auth listener
 * collection.
 */
package com.drarezo.muc.api;

import android.content.Context;

import com.drarezo.http.result.Result;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.callback.MucLoginCallback;
import com.drarezo.muc.api.callback.MucUserInfoCallback;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UploadPhotoInfo;
import com.drarezo.muc.api.model.UserDetail;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Collection;

import retrofit2.http.Multipart;
import retrofit2.http.POST;

public interface MucCore {

    /**
     * Returns the collection that listeners are registered into, and MucSdk's registration helpers
     * add to it directly.
     */
    Collection<MucAuthListener> getAuthListener();

    String idmToken();

    void updateIdmToken();

    Observable<Boolean> updateSignature(String signature);

    MucOption getOption();

    void pwdLogin(String account, String password, MucLoginCallback callback);

    String lastPassword();

    Observable<Result<LoginInfo>> pwdLogin(String account, String password);

    LoginInfo getLoginInfo();

    Context getContext();

    String lastAccount();

    void autoLogin(MucLoginCallback callback);

    Observable<Result<LoginInfo>> autoLogin();

    @Multipart
    @POST("emp/uploadPhoto")
    Observable<Result<UploadPhotoInfo>> uploadPhoto(String origin, String avatar);

    void logout();

    Disposable getUserInfo(MucUserInfoCallback callback);

    UserDetail getUserInfo();
}
