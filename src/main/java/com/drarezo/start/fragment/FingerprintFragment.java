/*
 * Shows a lock screen that unlocks by fingerprint. Once the view exists it opens
 * FingerprintDialogFragment at once, and tapping the logo or the tip text opens it again. A
 * successful match resets the pattern failure counter in LockBean and finishes the hosting
 * activity. A failed match does nothing, so the screen stays for another try. The other-login text
 * opens a non-cancelable SwitchAccountDialog instead.
 */
package com.drarezo.start.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.bean.LockBean;
import com.branoro.fragment.McDialogFragment;
import com.branoro.glide.GlideUtil;

import java.util.concurrent.TimeUnit;

/**
 * @desc 指纹解锁
 */

public class FingerprintFragment extends BaseFragment {

    ImageView headIV;
    TextView otherIV;
    TextView tipsTV;
    AppCompatImageView fingerLogoIV;

    public static FingerprintFragment newInstance(){
        return new FingerprintFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fingerprint,container,false);
        headIV = view.findViewById(R.id.iv_unlock_head);
        fingerLogoIV = view.findViewById(R.id.iv_finger_logo);
        tipsTV = view.findViewById(R.id.tv_finger_unlock_tips);
        otherIV = view.findViewById(R.id.tv_other_login);

        // Loads the current user's avatar, keyed by the MucSdk uid and app key.
        GlideUtil.createContactHead(headIV, MucSdk.uid(), MucSdk.appKey());
        // Each click stream keeps only the first tap in any one-second window, so a quick double
        // tap cannot stack two dialogs. bindToLifecycle ends these subscriptions along with the
        // fragment.
        RxView.clicks(headIV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> MLog.d("Head clicked"));
        RxView.clicks(fingerLogoIV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> authFingerprint());
        RxView.clicks(tipsTV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> authFingerprint());
        RxView.clicks(otherIV).throttleFirst(1, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe(o -> changeAccount());

        return view;
    }

    private void changeAccount() {
        McDialogFragment fragment = new SwitchAccountDialog();
        fragment.setCancelable(false);
        fragment.show(getParentFragmentManager());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Prompts right away so the user need not tap before the first scan; the click handlers
        // only repeat this call.
        authFingerprint();
    }


    private void authFingerprint(){
        FingerprintDialogFragment.newInstance().listener(new FingerprintDialogFragment.IdentifyListener() {
            @Override
            public void onSuccess() {
                // Clearing the failure count here means a later pattern attempt starts from a full
                // allowance.
                LockBean.getInstance(getContext()).resetPatternFailedTimes();
                getActivity().finish();
            }

            @Override
            public void onFailed() {

            }
        }).show(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
