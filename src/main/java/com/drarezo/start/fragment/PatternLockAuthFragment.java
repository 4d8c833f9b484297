/*
 * Unlock screen that checks a drawn pattern against LockBean, can offer fingerprint unlock, and
 * lets the user reset the lock or switch account. Both unlock routes end in unlock(). That method
 * resets the failure count, broadcasts an "unlock" intent and finishes the activity with RESULT_OK
 * and the same intent. Each wrong pattern uses up one attempt in LockBean. When the remaining
 * count reaches zero, local lock data is reset and a non-cancelable dialog sends the user to the
 * logout action. Whether fingerprint is offered depends on the SettingBean flag, read once when
 * the view is created.
 */
package com.drarezo.start.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.FingerprintHelper;
import com.drarezo.start.bean.LockBean;
import com.drarezo.util.ToastUtils;
import com.branoro.bean.SettingBean;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideUtil;

import java.util.concurrent.TimeUnit;

public class PatternLockAuthFragment extends BaseFragment {

    AppCompatImageView headerIV;
    PatternLockView lockView;
    AppCompatTextView fingerprintTV;
    AppCompatTextView tipTV;
    AppCompatTextView forgetTV;
    AppCompatTextView changeTV;
    RelativeLayout fingerprintLayout;

    public static PatternLockAuthFragment newInstance(){
        return new PatternLockAuthFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern_login, container, false);
        headerIV = view.findViewById(R.id.pattern_login_image);
        tipTV = view.findViewById(R.id.pattern_login_tip);
        lockView = view.findViewById(R.id.patter_lock_view);
        fingerprintTV = view.findViewById(R.id.fingerprint);
        forgetTV = view.findViewById(R.id.pattern_login_forget);
        changeTV = view.findViewById(R.id.pattern_login_change);
        fingerprintLayout = view.findViewById(R.id.fingerprint_layout);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPatternLockView();
        RxView.clicks(headerIV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> MLog.d("Click head"));
        // When fingerprint lock is enabled, the prompt opens at once and tapping the layout
        // reopens it. Otherwise the layout is hidden with INVISIBLE, which keeps its space so the
        // rest of the screen does not shift.
        if (SettingBean.getInstance().isLockFingerprintEnable()){
            RxView.clicks(fingerprintLayout).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> authFingerprint());
            authFingerprint();
        }else{
            fingerprintLayout.setVisibility(View.INVISIBLE);
        }

        RxView.clicks(forgetTV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> forgotPatterLock());
        RxView.clicks(changeTV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> changeAccount());

        //load
        GlideUtil.createContactHead(headerIV, MucSdk.uid(), MucSdk.appKey());
    }

    private void unlock(){
        // Resets the failure allowance before leaving, so the next lock starts with the full
        // count.
        LockBean.getInstance(getContext()).resetPatternFailedTimes();

        Intent intent = new Intent();
        intent.putExtra("unlock", true);
        intent.setAction("unlock");
        // The broadcast lets other components learn of the unlock. The same intent, carrying
        // unlock=true, is also set as the activity result for whichever activity started this one.
        requireActivity().sendBroadcast(intent);
        
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private void authFingerprint(){
        FingerprintDialogFragment.newInstance().listener(new FingerprintDialogFragment.IdentifyListener() {
            @Override
            public void onSuccess() {
                // FingerprintHelper.open() runs before unlock(), which finishes the activity.
                FingerprintHelper.open();
                unlock();
            }

            @Override
            public void onFailed() {

            }
        }).show(getActivity());
    }

    private void initPatternLockView() {
        //配置
        lockView.setDotCount(3);
        lockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(getContext(), R.dimen.pattern_lock_dot_selected_size));
        lockView.setPathWidth((int) ResourceUtils.getDimensionInPx(getContext(), R.dimen.pattern_lock_path_width));
        lockView.setAspectRatioEnabled(true);
        lockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        lockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        lockView.setDotAnimationDuration(150);
        lockView.setPathEndAnimationDuration(100);
        lockView.setInStealthMode(false);
        lockView.setTactileFeedbackEnabled(true);
        lockView.setInputEnabled(true);

        RxPatternLockView.patternComplete(lockView).compose(bindToLifecycle()).subscribe(event -> {
            // A pattern of two or fewer dots is rejected with a toast and cleared without calling
            // LockBean, so it never uses up an attempt.
            if (event.getPattern() == null || event.getPattern().size() <= 2) {
                ToastUtils.showShort(getContext(), R.string.p_start_pattern_lock_set_3);
                lockView.clearPattern();
                return;
            }
            // LockBean decides the match. On success the view is set back to CORRECT before
            // leaving.
            if (LockBean.getInstance(getContext()).authPatternLock(event.getPattern())) {
                lockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                unlock();
            } else {
                tipTV.setTextColor(ContextCompat.getColor(getContext(), R.color.R06));
                // The returned count is shown as attempts left and clamped at zero, so a negative
                // value never reaches the message. Example: a return of 2 shows 2 and clears the
                // grid after 200 ms. A return of 0 or -1 shows 0 and opens the error dialog.
                int failedTime = LockBean.getInstance(getContext()).getAndDecreasePatternFailedTimes();
                if (failedTime < 0){
                    failedTime = 0;
                }

                tipTV.setText(getString(R.string.p_start_pattern_login_failed, failedTime));
                lockView.setViewMode(PatternLockView.PatternViewMode.WRONG);

                //次数用完，清除手势密码数据并重新登录
                if (failedTime <= 0){
                    showPatternErrorDialog();
                }else {
                    // The 200 ms delay keeps the red WRONG path visible briefly before the grid is
                    // cleared for the next try.
                    new Handler().postDelayed(() -> lockView.clearPattern(), 200);
                }
            }
        });
    }

    private void showPatternErrorDialog(){
        // Local lock data is reset before the dialog appears, so the lock is already gone even if
        // OK is never tapped.
        LockBean.getInstance(requireContext()).resetLocalAuthWithoutSkip();

        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setTitle(R.string.lock_tip_error);
        dialog.setMessage(R.string.lock_tip_pattern_error_msg);
        dialog.setCancelable(false);
        // The dialog cannot be cancelled, so OK is its only way out. OK starts the implicit logout
        // action built from the package name.
        dialog.setPositiveButton(R.string.ok, (di, i) -> startActivity(new Intent(requireContext().getPackageName()+".logout")));
        dialog.create().show();
    }

    private void changeAccount(){
        // Non-cancelable, so the user must answer the dialog, which is shown through the parent
        // fragment manager.
        McDialogFragment fragment = new SwitchAccountDialog();
        fragment.setCancelable(false);
        fragment.show(getParentFragmentManager());
    }


    private void forgotPatterLock() {
        // Shown the same way as the switch-account dialog; its confirm button wipes the lock and
        // logs out.
        McDialogFragment fragment = new ForgotPatterLockDialog();
        fragment.setCancelable(false);
        fragment.show(getParentFragmentManager());
    }

    @Override
    public boolean onBackPressed() {
        // Returns true in every case, whatever the screen state.
        return true;
    }

    public static class ForgotPatterLockDialog extends McDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
            dialog.setMessage(R.string.p_start_forget_password_msg);
            dialog.setNegativeButton(android.R.string.cancel, null);
            dialog.setPositiveButton(android.R.string.ok, (di, i) -> {

                // Confirming clears local lock data with resetLocalAuth, then starts the same
                // logout action as the error path. Cancel just closes the dialog.
                LockBean.getInstance(requireContext()).resetLocalAuth();
                startActivity(new Intent(requireContext().getPackageName()+".logout"));
            });

            return dialog.create();
        }
    }

}
