/*
 * Shows a screen with two actions for a session taken from the uid and sid intent extras. A search
 * button opens a group search limited to that sid and titled with the my-pc label. A clear button
 * opens PcClearFragment for the same uid and sid.
 */
package com.drarezo.session.activity;

import android.os.Bundle;

import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.RoamSearchGroupActivity;
import com.drarezo.session.fragment.PcClearFragment;
import com.branoro.activity.McBaseActivity;

import java.util.concurrent.TimeUnit;

public class MyPcActivity extends McBaseActivity {

    private String mUid;

    private String mSid;

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_file_tran_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pc);
        mUid = getIntent().getStringExtra("uid");
        mSid = getIntent().getStringExtra("sid");
        // throttleFirst passes the first click and drops any others within one second, so a quick
        // double tap opens only one search screen or one clear dialog.
        RxView.clicks(findViewById(R.id.search))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> RoamSearchGroupActivity.startByGroupSearch(MyPcActivity.this, mSid, getString(R.string.my_pc)));
        RxView.clicks(findViewById(R.id.clear))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    PcClearFragment.newInstance(mUid, mSid).show(MyPcActivity.this.getActivity());
                });
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }
}
