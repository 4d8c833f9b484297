/*
 * Runs pattern lock set-up as a two-step draw. The first pattern of at least three dots is held in
 * dots and mirrored in a small preview; the second must match it exactly. Only then is it stored
 * through LockBean.openPatternLock, and a mismatch drops the first pattern so the user starts
 * over. The integer mode, read from the "mode" argument, decides what cancel does and where
 * success leads. In mode 2 the flow may offer fingerprint unlock and then opens MainActivity as
 * coming from login; otherwise the activity simply finishes. A "force" argument turns cancel into
 * logout and a return to login.
 */
package com.drarezo.start.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.bean.FingerprintHelper;
import com.drarezo.start.bean.LockBean;
import com.drarezo.util.SizeUtils;
import com.branoro.fragment.McDialogFragment;
import com.branoro.type.MainFromType;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @desc 处理手势锁设置交互，根据不同mode来实现不同功能
 */

public class PatternLockFragment extends BaseFragment {
    TextView mMsgTV;
    TextView mCancelTV;
    PatternLockView mPatternLockView;
    PatternLockView mPatternPreView;
    /**
     * First accepted pattern. Null means the screen waits for the first draw; non-null means it
     * waits for the confirmation.
     */
    private List<PatternLockView.Dot> dots;
    /**
     * Values 2 and 3 are the only ones the code branches on. Any other value leaves cancel without
     * a click handler and makes success just finish the activity.
     */
    private int mode;
    private static final String KEY_SET = "set";
    /**
     * Set only after the user accepts the fingerprint offer; onBackPressed uses it to tell whether
     * that dialog has been created.
     */
    private FingerprintDialogFragment fingerprintDialogFragment;

    public static PatternLockFragment newInstance(int mode) {
        PatternLockFragment fragment = new PatternLockFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置模式：
        mode = getArguments().getInt("mode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern_lock, container, false);
        mPatternPreView = view.findViewById(R.id.pattern_pre);
        mPatternLockView = view.findViewById(R.id.patter_lock_view);
        mCancelTV = view.findViewById(R.id.cancel);
        mMsgTV = view.findViewById(R.id.patter_lock_view_msg);

        return view;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 强制设置手势
        boolean force = getArguments() != null && getArguments().getBoolean("force", false);
        // Forced set-up: cancel shows a loading state while logout runs. doFinally opens
        // LoginActivity and hides the dialog whether logout succeeds or fails.
        if (force) {
            mCancelTV.setText(R.string.p_start_cancel_login);
            RxView.clicks(mCancelTV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> {
                showLoading();
                MxApplication.getInstance().logout().doFinally(() -> {
                    LoginActivity.intent(getContext()).start();
                    hideTipsDialog();
                }).subscribe();
            });
        }else{
            // Cancel gets a handler only in modes 2 and 3; throttling keeps a double tap from
            // stacking the skip dialog.
            if (mode == 3 || mode == 2){
                //修改，或者打开手势密码, 初始化
                mCancelTV.setText(R.string.cancel);
                //一秒内的多次点击只执行第一次
                RxView.clicks(mCancelTV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> skip());
            }
        }

        //配置
        mPatternLockView.setDotCount(3);
        // Same 3x3 configuration as the unlock screen, so drawn patterns look alike on both.
        mPatternLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(getContext(), R.dimen.pattern_lock_dot_selected_size));
        mPatternLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(getContext(), R.dimen.pattern_lock_path_width));
        mPatternLockView.setAspectRatioEnabled(true);
        mPatternLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        mPatternLockView.setDotAnimationDuration(150);
        mPatternLockView.setPathEndAnimationDuration(100);
        mPatternLockView.setInStealthMode(false);
        mPatternLockView.setTactileFeedbackEnabled(true);
        mPatternLockView.setInputEnabled(true);

    RxPatternLockView.patternChanges(mPatternLockView).compose(bindToLifecycle()).subscribe(event -> {
        if (event.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_PROGRESS) {
            // During the first draw the preview follows the finger. During the confirmation it
            // keeps showing the first pattern.
            if (dots == null) {
                mPatternPreView.setPattern(PatternLockView.PatternViewMode.CORRECT, event.getPattern());
            }
        } else if (event.getEventType() == PatternLockCompoundEvent.EventType.PATTERN_COMPLETE) {
            // An empty completion is ignored without any message.
            if (event.getPattern() == null || event.getPattern().isEmpty()) {
                return;
            }
            if (dots == null) {
                // Three or more dots are required. Example: a two-dot pattern shows the error text
                // and leaves dots null, so the next draw again counts as the first.
                if (event.getPattern().size() > 2) {
                    dots = event.getPattern();
                    mPatternPreView.setPattern(PatternLockView.PatternViewMode.CORRECT, dots);
                    showPatternMsg(R.string.p_start_pattern_lock_set_again, true);
                } else {
                    //少于3个点不通过
                    showPatternMsg(R.string.p_start_pattern_lock_set_3, false);
                }

                //重置手势锁
                mPatternLockView.clearPattern();
            } else {
                // Patterns are compared by their PatternLockUtils string form. The same dots in
                // the same order match; the same dots in another order do not.
                if (TextUtils.equals(
                        PatternLockUtils.patternToString(mPatternLockView, event.getPattern()),
                        PatternLockUtils.patternToString(mPatternLockView, dots))
                        ) {
                    // 密码相同
                    mPatternLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
                    //记录该密码
                    LockBean.getInstance(getContext()).openPatternLock(event.getPattern());
                    LockBean.getInstance(getContext()).resetPatternFailedTimes();
                    // In mode 2 the fingerprint offer waits 200 ms so the CORRECT state is seen
                    // first. Other modes finish at once.
                    if (mode == 2) {
                        //显示手势锁指纹解锁提示框
                        new Handler().postDelayed(() -> showSuccessDialog(), 200);
                    } else {
                        finishPage();
                    }
                } else {
                    showPatternMsg(R.string.p_start_pattern_lock_set_failed, false);
                    // 密码不同
                    mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    // 重置密码
                    new Handler().postDelayed(() -> {
                        // Clearing dots after the delay returns to the first-draw state and
                        // empties the preview, so the user must draw both patterns again.
                        dots = null;
                        mPatternPreView.clearPattern();
                        mPatternLockView.clearPattern();
                    }, 200);
                }
            }
        }
    });
    }

    private void skip() {
        // Mode 3 leaves at once. Mode 2 asks first through SkipSettingLockDialog, whose confirm
        // button opens MainActivity.
        if (mode == 3) {
            requireActivity().finish();
        } else if (mode == 2) {
            //跳过手势锁弹窗
            McDialogFragment dlg = new SkipSettingLockDialog();
            dlg.setCancelable(false);
            dlg.show(getParentFragmentManager());
        }
    }

    private void showSuccessDialog() {
        FingerprintHelper.checkIdentify(getContext())
                .compose(bindToLifecycle())
                .subscribe(result -> {
                    // Fingerprint is offered only when the device has the hardware and at least
                    // one enrolled fingerprint; otherwise the page finishes as usual.
                    if (!result.isHardwareEnable) {
                        finishPage();
                        return;
                    } else if (result.isHardwareEnable && !result.isRegisteredFingerprint) {
                        finishPage();
                        return;
                    }

                    // Skips the dialog if the fragment is no longer attached when the result
                    // arrives.
                    if (getActivity() != null) {
                        showFingerDialog();
                    }
                });
    }

    final void finishPage(){
        // Mode 2 opens MainActivity as coming from login before finishing; any other mode only
        // finishes the activity.
        if (mode == 2){
            MainActivity.intent(getActivity()).from(MainFromType.LOGIN).start();
        }
        requireActivity().finish();
    }

    /**
     * isChioce picks the choice color for prompts and the wrong color for errors.
     */
    private void showPatternMsg(@StringRes int resId , boolean isChioce) {
        mMsgTV.setText(resId);
        mMsgTV.setTextColor(ContextCompat.getColor(
                requireContext(),
                isChioce ? R.color.p_start_lock_point_choice_bg : R.color.p_start_lock_point_wrong_bg));
    }

    @Override
    public boolean onBackPressed() {
        // Once the fingerprint dialog has been created, back is reported as handled here and not
        // passed to the base class.
        if (fingerprintDialogFragment != null) {
            return true;
        }
        return super.onBackPressed();
    }

    private void showFingerDialog() {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.p_start_pattern_success_title)
                .setMessage(R.string.p_start_pattern_success_content)
                .setPositiveButton(R.string.p_start_pattern_success_ok, (di, i) -> {
                    // Success and failure both call finishPage, so a failed scan never blocks
                    // completing set-up.
                    fingerprintDialogFragment = FingerprintDialogFragment.newInstance().listener(new FingerprintDialogFragment.IdentifyListener() {
                        @Override
                        public void onSuccess() {
                            finishPage();
                        }

                        @Override
                        public void onFailed() {
                            finishPage();
                        }
                    });
                    fingerprintDialogFragment.show(requireActivity());
                })
                .setNegativeButton(R.string.p_start_pattern_success_cancel, (di, i) -> {
                    // Declining opens MainActivity directly with a "from" extra of LOGIN and
                    // finishes, without showing the fingerprint dialog.
                    Intent intent = new Intent(requireContext(), MainActivity.class);
                    intent.putExtra("from", MainFromType.LOGIN);
                    startActivity(intent);
                    requireActivity().finish();
                })
                .setCancelable(false)
                .create();
        // Buttons exist only once the dialog is shown, so the negative button's 20 dp side margins
        // are applied in the show listener.
        dialog.setOnShowListener(di -> {
            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (button != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = SizeUtils.dp2px(requireContext(), 20F);
                params.setMargins(margin, 0, margin, 0);
                button.setLayoutParams(params);
            }
        });
        dialog.show();
    }

    public static class SkipSettingLockDialog extends McDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.p_start_pattern_skip_msg)
                    .setPositiveButton(R.string.p_start_pattern_skip_ok, (di, i) -> {
                        // Skipping set-up still enters the main screen as coming from login. The
                        // continue button just closes the dialog and stays on set-up.
                        MainActivity.intent(requireActivity()).from(MainFromType.LOGIN).start();
                        requireActivity().finish();
                    })
                    .setNegativeButton(R.string.p_start_pattern_skip_continue, null)
                    .create();
        }
    }

}
