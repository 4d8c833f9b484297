/*
 * Headless fragment that takes over after login succeeds: it may ask the user to confirm binding
 * this device, then routes to the main screen or the lock screen. attach adds it by tag. As a
 * MucAuthListener it receives onLoginSuccess, and a result that arrives before it is added is kept
 * and replayed in onActivityCreated. When loginInfo requires binding, a non-cancelable dialog
 * offers agree, which posts the bind request, or reject, which shows a notice leading back to
 * login. A bind success or any McHttpException continues to next; other errors log out and show
 * the bind dialog again.
 */
package com.drarezo.start.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.drarezo.base.BaseFragment;
import com.drarezo.http.core.HttpClientFactory;
import com.drarezo.http.core.OkHttpClientFactory;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mop.api.MopSdk;
import com.drarezo.muc.api.callback.MucAuthListener;
import com.drarezo.muc.api.interceptor.MucRestInterceptor;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.sdk.MxApplication;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.util.BuildConfigHelper;
import com.branoro.bean.SettingBean;
import com.branoro.type.MainFromType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.http.POST;

public final class DeviceBindFragment extends BaseFragment implements MucAuthListener {
    public static final String TAG = DeviceBindFragment.class.getSimpleName();

    /**
     * Holds a login result that arrived before the fragment was added; it is set only in that
     * case.
     */
    private LoginInfo mLoginInfo;

    /**
     * The fragment is added without a view and the commit is asynchronous, so isAdded may still be
     * false if a login result arrives straight away.
     */
    public static DeviceBindFragment attach(FragmentActivity activity) {
        DeviceBindFragment fragment = new DeviceBindFragment();
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, TAG)
                .commit();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mLoginInfo != null) {
            onLoginSuccess(mLoginInfo);
        }
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        // Deferring the result keeps getContext and getChildFragmentManager from being used before
        // the fragment is attached.
        if (!isAdded()) {
            this.mLoginInfo = loginInfo;
            return;
        }

        // MopSdk is told about the login before any bind step, on both branches.
        MopSdk.getInstance().onLogin();
        Observer observer = new Observer(getContext()) {
            @Override
            public void onSuccess(Result result) throws Exception {
                next(loginInfo);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A McHttpException is treated as a server answer, so the flow goes on as if the
                // device were bound. Other errors log out, and the bind dialog is shown again once
                // logout finishes.
                if (throwable instanceof McHttpException) {
                    //直接处理下一步
                    next(loginInfo);
                } else {
                    MxApplication.getInstance()
                            .logout()
                            .doFinally(() -> new BindDialogFragment()
                                    .show(getChildFragmentManager(), null)
                            ).subscribe();
                }
            }

            @Override
            public void next(LoginInfo loginInfo) {
                // Reads as (!signUnlock && skipLockPattern) || lockPatternSet. For example, a set
                // lock pattern always leads to MainActivity, while sign unlock enabled with no
                // pattern set leads to LockActivity with force true.
                if (!loginInfo.isSignUnlockEnabled() && SettingBean.getInstance().isSkipLockPattern() || SettingBean.getInstance().isLockPatternSet()) {
                    // Skipped when the host is already MainActivity, so it is not started again.
                    if (!(getActivity() instanceof MainActivity)) {
                        MainActivity.intent(getActivity())
                                .from(MainFromType.LOGIN)
                                .start();
                    }
                } else {
                    LockActivity.intent(getContext())
                            .mode(1)
                            .force(loginInfo.isSignUnlockEnabled())
                            .start();
                }

                // The login screen is closed whichever route was taken.
                if (getActivity() instanceof LoginActivity) {
                    getActivity().finish();
                }
            }

            @Override
            public void report(Context context, Throwable e) {

            }

            @Override
            public void onFinal() {
                // Runs after success or failure and hides the loading dialog shown in
                // doOnSubscribe.
                hideTipsDialog();
            }

            @Override
            public boolean showToast(Throwable throwable) {
                // Returns true only for McHttpException.
                return throwable instanceof McHttpException;
            }
        };
        if (loginInfo.isDoDeviceBind()) {
            BindDialogFragment fragment = new BindDialogFragment();
            fragment.setCancelable(false);
            fragment.setPositiveClickListener((dialog, which) -> {
                dialog.dismiss();

                // The bind request adds MucRestInterceptor to the default builder and targets the
                // MDM base URL.
                OkHttpClient.Builder builder = OkHttpClientFactory.getBuilder()
                        .addInterceptor(new MucRestInterceptor());
                new HttpClientFactory.Builder()
                        .url(BuildConfigHelper.mdmApi())
                        .okHttpClientBuilder(builder)
                        .build(MdmClient.class)
                        .bind()
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> showLoading())
                        .compose(bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            });
            // Rejecting shows RejectTipsFragment on top instead of sending any request.
            fragment.setNegativeClickListener((dialog, which) -> {
                RejectTipsFragment bindRejectFragment = new RejectTipsFragment();
                bindRejectFragment.show(getChildFragmentManager(), null);
            });
            fragment.show(getChildFragmentManager(), null);
        } else {
            // When no binding is needed, the request is skipped and routing happens immediately.
            observer.next(loginInfo);
        }
    }

    @Override
    public void onLoginFail(Throwable throwable) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Base observer with empty success, failure and report hooks; subclasses add next, which does
     * the routing after login.
     */
    public abstract static class Observer extends McObserver<Result> {
        public Observer(Context context) {
            super(context);
        }

        @Override
        public void onFailed(Throwable throwable) {

        }

        @Override
        public void onSuccess(Result result) throws Exception {

        }

        @Override
        public void report(Context context, Throwable e) {

        }

        public abstract void next(LoginInfo loginInfo);
    }

    /**
     * Retrofit interface for the bind confirmation; the request is a POST with no body.
     */
    public interface MdmClient {
        /**
         * 设备绑定确认
         */
        @POST("deviceBind/bind")
        Observable<Result> bind();
    }

    /**
     * The buttons call whatever listeners were set before show; both are plain fields, set from
     * onLoginSuccess. A dialog the framework rebuilds, after a rotation or a process restore, has
     * lost them with the login result, so it closes itself and the user logs in again.
     */
    public static class BindDialogFragment extends DialogFragment {

        private DialogInterface.OnClickListener mPositiveClickListener;
        private DialogInterface.OnClickListener mNegativeClickListener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Set here as well, so back presses and outside touches cannot dismiss the dialog.
            setCancelable(false);
            if (savedInstanceState != null && mPositiveClickListener == null) {
                dismiss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            return new AlertDialog.Builder(getContext())
                    .setTitle(R.string.p_start_bind_alert_title)
                    .setMessage(R.string.p_start_bind_alert_msg)
                    .setPositiveButton(R.string.p_start_bind_agree, mPositiveClickListener)
                    .setNegativeButton(R.string.p_start_bind_reject, mNegativeClickListener)
                    .create();
        }

        public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
            mPositiveClickListener = positiveClickListener;
        }

        public void setNegativeClickListener(DialogInterface.OnClickListener negativeClickListener) {
            mNegativeClickListener = negativeClickListener;
        }
    }

    public static class RejectTipsFragment extends DialogFragment {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            return new AlertDialog.Builder(getContext())
                    .setTitle(android.R.string.dialog_alert_title)
                    .setMessage(R.string.p_start_bind_reject_msg)
                    .setPositiveButton(R.string.p_start_bind_reject_ensure, (dialog, which) -> {
                        // Confirming only starts LoginActivity.
                        LoginActivity.intent(getContext())
                                .start();
                    })
                    .create();
        }
    }
}
