/*
 * Runs the launch screen. It optionally shows a timed ad image, then decides where to go next.
 * showAd loads the ad through Glide and starts a per-second countdown, and when that ends goTo
 * runs. When no valid ad exists, goTo runs at once. goTo opens the guide page once per new build,
 * the login screen when MucSdk cannot log in, or MainActivity after starting a background auto
 * login. Each route finishes the splash activity. The duration field is shared between the
 * countdown, the link tap and the fade animation.
 */
package com.drarezo.start.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.drarezo.base.BaseFragment;
import com.drarezo.decorate.WebLinkHelperKt;
import com.drarezo.http.result.Result;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.start.activity.GuidePageActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.activity.LoginSelectActivity;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.SettingBean;
import com.branoro.bean.SplashAdBean;
import com.branoro.bean.UserAppAccess;
import com.branoro.common.sdk.util.URL;
import com.branoro.glide.GlideApp;
import com.branoro.type.MainFromType;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SplashFragment extends BaseFragment {

    TextView copyRightTV;

    RelativeLayout splashInfoLayout;
    TextView skip_tips;
    RelativeLayout skipLayout;
    FrameLayout rootLayout;

    /**
     * Countdown length in seconds, read from SplashAdBean; a tap on the ad link sets it to -1.
     */
    private int duration;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This key is written on every creation, before any view work.
        ConfigBean.getInstance().config("sys_app_version_identify", "V5");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        splashInfoLayout = view.findViewById(R.id.splash_info_layout);
        copyRightTV = view.findViewById(R.id.splash_copy_right);
        skip_tips = view.findViewById(R.id.skip_tips);
        skipLayout = view.findViewById(R.id.skip_layout);
        rootLayout = view.findViewById(R.id.splash_layout);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        copyRightTV.setText(getString(R.string.splash_copyright, Calendar.getInstance().get(Calendar.YEAR)));
        showAd();
    }

    private void showAd() {
        // An ad is shown only inside its valid period and with a non-empty image url; every other
        // case falls through to start().
        if (SplashAdBean.inExpriedTime()) {
            duration = SplashAdBean.duration();
            String url = SplashAdBean.url();
            if (!TextUtils.isEmpty(url)) {
                GlideApp.with(requireActivity())
                        .asDrawable()
                        .load(url)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                refreshAdUI(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                refreshAdUI(null);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                Activity activity = getActivity();
                                if (activity != null && !activity.isFinishing()) {
                                    start();
                                }
                            }

                            private void refreshAdUI(Drawable adImg) {
                                Activity activity = getActivity();
                                // All UI work is skipped if the fragment is detached or its
                                // activity is closing, because the image can arrive late.
                                if (activity != null && !activity.isFinishing()) {
                                    // The ad covers the whole window by becoming the decor view
                                    // background.
                                    activity.getWindow().getDecorView().setBackground(adImg);

                                    String link = SplashAdBean.link();
                                    boolean canSkip = SplashAdBean.canSkip();

                                    // The skip area shows even when canSkip is false; it then only
                                    // carries the countdown and has no click handler.
                                    skipLayout.setVisibility(View.VISIBLE);
                                    if (canSkip) {
                                        skipLayout.setOnClickListener(view -> goTo());
                                    }


                                    if (!TextUtils.isEmpty(link)) {
                                        rootLayout.setOnClickListener(view -> {
                                            try {
                                                skip_tips.setVisibility(View.GONE);
                                                // Setting duration to -1 keeps the animation
                                                // listener's zero check from firing.
                                                duration = -1;
                                                WebLinkHelperKt.toWeb(SplashAdBean.link(), getActivity(), SplashAdBean.title(), 2021);
                                                // Finishing here leaves the web page as the next
                                                // screen, with no login or main screen started from
                                                // this tap.
                                                activity.finish();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        });
                                    }

                                    // Example with duration 3: interval emits 0 to 3, take keeps 4
                                    // items, map turns them into 3, 2, 1, 0, and completion then
                                    // calls goTo. With a duration of 0 or less, take(0) completes
                                    // at once, so goTo runs right away.
                                    Observable.interval(0, 1, TimeUnit.SECONDS)
                                            .take(duration > 0 ? duration + 1 : 0)
                                            .map(aLong -> duration - aLong)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnTerminate(() -> goTo())
                                            .compose(bindToLifecycle())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnError(MLog::e).subscribe(aLong -> {
                                                // Skippable ads show the number inside the skip-tips
                                                // format string; the others show the bare number.
                                                if (canSkip) {
                                                    skip_tips.setText(getString(R.string.mc_skip_tips_format, aLong));
                                                } else {
                                                    skip_tips.setText(String.valueOf(aLong));
                                                }
                                                skip_tips.setVisibility(View.VISIBLE);
                                            });

                                }
                            }
                        });

                // Fades splashInfoLayout to full opacity over 10 ms. When that ends with a zero
                // duration, start() moves on; a positive duration leaves navigation to the
                // countdown.
                ViewCompat.animate(splashInfoLayout).setDuration(10).alpha(1).setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (duration == 0 && getActivity() != null && !getActivity().isFinishing()) {
                            start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                }).start();

                // Returning here stops the trailing start() from leaving before the ad appears.
                return;
            }
        }
        start();
    }

    private void start() {
        goTo();
    }

    public void goTo() {
        // The guide shows only when the access flag allows it and the stored sys_version_code is
        // below URL.APP_BUILD.
        if (UserAppAccess.getLocalAccessBool(getContext(), R.bool.access_show_guide_page)
                && ConfigBean.getInstance().getInt("sys_version_code") < URL.APP_BUILD) {
            // Storing the current build first means the guide appears only once for each new build
            // number.
            ConfigBean.getInstance().config("sys_version_code", URL.APP_BUILD);
            ConfigBean.getInstance().config("sys_after_install", true);
            GuidePageActivity.intent(getActivity()).from("splash").start();
            getActivity().finish();
        }else{
            if(!MucSdk.canLogin()){
                goToLogin();
            }else{
                // Auto login runs on an io thread and is not awaited; MainActivity starts
                // immediately and receives "checkLock" set to true.
                autoLogin();
                gotoMainActivity();
            }
        }
    }

    private void autoLogin() {
        MucSdk.getInstance()
                .autoLogin()
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new SimpleMcObserver(requireContext())
                );
    }

    /**
     * Observer for the background auto login. A successful result is ignored and failures are only
     * logged, so the outcome never changes which screen the splash opens.
     */
    private static class SimpleMcObserver extends McObserver<Result<LoginInfo>> {
        public SimpleMcObserver(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(Result<LoginInfo> result) {

        }

        @Override
        public void onFailed(Throwable e) {
            MLog.e(e);
        }
    }

    private void goToLogin() {
        // With face lock enabled, LoginSelectActivity lets the user pick a login method; otherwise
        // the plain login screen opens.
        if (SettingBean.getInstance().isLockFaceEnable()) {
            startActivity(new Intent(getActivity(), LoginSelectActivity.class));
        } else {
            LoginActivity.intent(getActivity()).start();
        }
        if (getActivity() != null)
            getActivity().finish();
    }


    private void gotoMainActivity() {
        Intent intent = MainActivity.intent(getActivity()).from(MainFromType.SPLASH).get();
        intent.putExtra("checkLock", true);
        startActivity(intent);
        if (getActivity() != null)
            getActivity().finish();
    }

}
