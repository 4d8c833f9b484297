/*
 * Shows or hides a network-error banner by sliding its top margin, driven by system connectivity
 * callbacks. requestNetwork registers a callback whose lost and available events, plus one check
 * of the current state, all end in showNettips on the main thread. showNettips keeps the running
 * animator in the view's tag, so a new request cancels the old one before it starts, and it posts
 * a re-login event to the React Native side when a visible banner is hidden.
 */
package com.drarezo.session.bean;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewKt;

import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sinoocean.RNConstants;
import com.drarezo.sinoocean.event.RNJsEmitEvent;
import com.drarezo.util.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class SessionNetTipBean {
    private static final long DURATION = 150;
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * 网络状态监听
     */
    public void requestNetwork(final Context context, final View netView) {
        try {
            // Network callbacks need API 21; on older devices only the one-time check in the
            // finally block runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), networkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            // Connectivity callbacks do not arrive on the UI thread, so the value
                            // is moved to the main thread before the view is touched.
                            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(showErrorView -> showNettips(netView, showErrorView));
                        }

                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            Observable.just(false).observeOn(AndroidSchedulers.mainThread()).subscribe(showErrorView -> showNettips(netView, showErrorView));
                        }
                    });
                }
            }
        } catch (Exception e) {
            MLog.e(e);
        } finally {
            // Runs even when registration throws or is skipped, so the banner always matches the
            // state at the time of the call: disconnected shows it, connected hides it.
            Observable.just(!NetworkUtils.isConnected(context)).observeOn(AndroidSchedulers.mainThread()).subscribe(showErrorView -> showNettips(netView, showErrorView));
        }
    }

    /**
     * Unregisters the callback of the last requestNetwork, which holds the banner's view.
     */
    public void releaseNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    public static void showNettips(final View netView, final boolean showErrorView) {
        // Repeated lost events while the banner is already visible and no animation is running do
        // nothing, so the banner does not slide in again.
        if (showErrorView && ViewKt.isVisible(netView)
                && !(netView.getTag() instanceof ValueAnimator && ((ValueAnimator) netView.getTag()).isRunning())) {
            return; //已经显示了错误提示
        }
        // The event is posted only on a real visible-to-hidden change; a hide request for a banner
        // that is already gone posts nothing.
        if (netView.getVisibility() == View.VISIBLE && !showErrorView) {
            // 关闭了错误提示

            JSONObject json = new JSONObject();
            try {
                json.put("actionName", "imReLogin");
                json.put("data", RNConstants.RN_EMIT_EMPTY_DATA);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RNJsEmitEvent event = new RNJsEmitEvent(json);
            EventBus.getDefault().post(event);
        }

        // Cancels an animation still running from an earlier call so two animators do not fight
        // over the same margin.
        if (netView.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) netView.getTag()).cancel();
        }
        ValueAnimator netDown;
        int errorHeight = netView.getContext().getResources().getDimensionPixelSize(R.dimen.p_session_net_tips);
        // Showing slides the top margin from minus the banner height up to zero; with a 40 px
        // banner it goes -40 to 0 over 150 ms, and hiding runs 0 to -40.
        if (showErrorView) {
            netDown = ValueAnimator.ofFloat(-errorHeight, 0);
        } else {
            netDown = ValueAnimator.ofFloat(0, -errorHeight);
        }
        netDown.setTarget(netView);
        netView.setTag(netDown);
        netDown.setDuration(DURATION);
        // The cast requires the banner's parent to be a LinearLayout; every frame rewrites only
        // the top margin.
        netDown.addUpdateListener(animation -> {
            float currentValue = (Float) animation.getAnimatedValue();
            int height = (int) currentValue;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) netView.getLayoutParams();
            layoutParams.setMargins(0, height, 0, 0);
            netView.setLayoutParams(layoutParams);
        });
        netDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The banner becomes visible as the slide-in starts, so the motion can be seen.
                if (showErrorView) {
                    netView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The banner is removed from layout only once the slide-out has finished.
                if (!showErrorView) {
                    netView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        netDown.start();
    }


}
