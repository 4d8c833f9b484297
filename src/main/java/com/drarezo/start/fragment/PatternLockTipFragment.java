/*
 * Prompts the user to create a pattern lock, or to skip it. The create button opens LockActivity
 * in mode 2 and passes on the "force" argument. The cancel link records the skip in SettingBean,
 * opens MainActivity as coming from login, and closes the host. When forced, the cancel link is
 * hidden, so creating a pattern is the only way on.
 */
package com.drarezo.start.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.base.BaseFragment;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.bean.LockBean;
import com.branoro.bean.SettingBean;
import com.branoro.type.MainFromType;

import java.util.concurrent.TimeUnit;

public class PatternLockTipFragment extends BaseFragment {

    Button createBtn;
    TextView cancelTV;

    public static PatternLockTipFragment newInstance() {
        return new PatternLockTipFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pattern_lock_tip, container, false);
        createBtn = view.findViewById(R.id.lock_tip_create);
        cancelTV = view.findViewById(R.id.cancel);

        // Both a missing argument bundle and a missing "force" key count as not forced.
        boolean force = getArguments() != null && getArguments().getBoolean("force", false);
        // throttleFirst ignores further taps for one second after the first, so a double tap opens
        // a single lock screen; bindToLifecycle ties the subscription to this fragment.
        RxView.clicks(createBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(o -> {
                    LockActivity.intent(getContext())
                            .mode(2)
                            .force(force)
                            .start();
                });

        RxView.clicks(cancelTV)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .subscribe(o -> {
                    SettingBean.getInstance().setSkipLockPattern(true);
                    MainActivity.intent(getActivity()).from(MainFromType.LOGIN).start();
                    // onBackPressed is used here only to finish the host activity after
                    // MainActivity has been started.
                    onBackPressed();
                });

        cancelTV.setVisibility(force ? View.GONE : View.VISIBLE);

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pattern failure count starts from zero each time this prompt is shown.
        LockBean.getInstance(getContext()).resetPatternFailedTimes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The skip flag is set on every view teardown, not only on cancel, so leaving through
        // create or back also sets it.
        SettingBean.getInstance().setSkipLockPattern(true);
    }

    @Override
    public boolean onBackPressed() {
        getActivity().finish();
        return true;
    }
}
