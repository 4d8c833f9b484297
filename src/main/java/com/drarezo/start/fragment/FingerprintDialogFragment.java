/*
 * Modal dialog that runs fingerprint identification and reports the outcome through
 * IdentifyListener. Identification starts in onResume and again whenever the tip text is tapped.
 * checkIdentify reads the hardware and enrolment state, shows a message when it cannot go on, and
 * otherwise starts identifying and updates the tip for each callback. The latest CheckResult is
 * kept so onDetach can cancel an identification still running. Only success and the cancel button
 * reach the listener.
 */
package com.drarezo.start.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.start.bean.FingerprintHelper;
import com.drarezo.util.ScreenUtils;

public class FingerprintDialogFragment extends AppCompatDialogFragment {
    /**
     * May be null; every call through it is null-checked.
     */
    IdentifyListener listener;

    public static FingerprintDialogFragment newInstance() {
        return new FingerprintDialogFragment();
    }

    public FingerprintDialogFragment listener(IdentifyListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), FingerprintDialogFragment.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View contentView = View.inflate(getContext(), R.layout.p_start_fingerprint_auth_dialog, null);
        builder.setView(contentView);
        builder.setCancelable(false);
        // Cancel reports a failure to the listener.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            onAuthFailed();
        });
        authTipTV = contentView.findViewById(R.id.fingerprint_text);

        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);

        // Tapping the text runs the check again, for example after enrolling a fingerprint or
        // after a failure message.
        authTipTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkIdentify();
            }
        });
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    TextView authTipTV;

    private FingerprintHelper.CheckResult checkResult;

    private void onAuthFailed() {
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops any identification still listening once the fragment leaves its activity.
        if (checkResult != null && checkResult.identify != null) {
            checkResult.identify.cancelIdentify();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 80% of the screen width, so a 1080px screen gives 864px; the height wraps the
            // content.
            attributes.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        // Runs on every resume, so the state is checked again after returning to the dialog; each
        // run replaces checkResult.
        checkIdentify();
    }

    private void checkIdentify() {
        FingerprintHelper.checkIdentify(getContext()).subscribe(result -> {
            checkResult = result;
            // Hardware present but no enrolled fingerprint, and no hardware at all, each only set
            // a message; identification starts only when both hardware and enrolment exist.
            if (result.isHardwareEnable && !result.isRegisteredFingerprint) {
                //硬件支持 但是未录入指纹
                authTipTV.setText(R.string.fingerprint_not_set);
                return;
            }
            if (!result.isHardwareEnable) {
                authTipTV.setText(R.string.fingerprint_not_support);
                return;
            }
            result.startIdentify(new FingerprintHelper.IdentifyResult() {
                //指纹识别成功
                @Override
                public void onSucceed() {
                    authTipTV.setText(R.string.fingerprint_succeed);
                    // Identification is cancelled after success, so no further callbacks arrive.
                    result.identify.cancelIdentify();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                //指纹识别不匹配
                @Override
                public void onNotMatch(int availableTimes) {
                    // availableTimes is formatted into the message as the number of attempts left.
                    authTipTV.setText(getString(R.string.fingerprint_not_match, availableTimes));
                }

                //指纹识别失败
                @Override
                public void onFailed(boolean isDeviceLocked) {
                    authTipTV.setText(R.string.fingerprint_failed);
                    // Identification resumes after a failure, so the user can try again without
                    // tapping.
                    result.identify.resumeIdentify();
                }

                //Start identity failed due to device locked
                @Override
                public void onStartFailedByDeviceLocked() {
                    authTipTV.setText(R.string.fingerprint_start_failed);
                }
            });
        }, e -> {
            // Errors from the check are only logged, and the tip text stays as it was.
            MLog.e(e);
        });
    }

    public interface IdentifyListener {
        void onSuccess();

        void onFailed();
    }
}
