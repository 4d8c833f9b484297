package com.drarezo.me.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarezo.datatrace.TraceReport;
import com.drarezo.dev.uikit.bean.DevFeedbackHelper;
import com.drarezo.main.AppCheckUpdateCallback;
import com.drarezo.main.AppUpdateTask;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ActivitySettingAboutBinding;
import com.drarezo.start.activity.GuidePageActivity;
import com.drarezo.util.AppUtils;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.BuglyBean;
import com.branoro.common.sdk.util.URL;
import com.branoro.glide.GlideUtil;

import java.util.Calendar;
import java.util.Locale;

public class AboutActivity extends McBaseActivity {
    /**
     * Set in onCreate before any view is touched; every other method reads views through it, so
     * none may run before inflation.
     */
    private ActivitySettingAboutBinding mBinding;

    @Override
    public int getActionBarTitle() {
        return R.string.p_me_about_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBinding = ActivitySettingAboutBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());


        mBinding.name.setText(AppUtils.getAppName(this));
        mBinding.version.setText(getString(R.string.p_me_about_version, getAppVersion()));
        // Tapping the version shows the build number, with the patch version appended when
        // BuglyBean reports one. For example, build 120 with patch "p2" gives "build: 120
        // patch:p2", and an empty patch gives just "build: 120".
        mBinding.version.setOnClickListener(v -> {
            String buildVersion = BuglyBean.getPatchVersion();
            String buildStr;
            if (TextUtils.isEmpty(buildVersion)) {
                buildStr = String.valueOf(URL.APP_BUILD);
            } else {
                buildStr = URL.APP_BUILD + " patch:" + buildVersion;
            }
            ToastUtils.showShort(v.getContext(), String.format(Locale.getDefault(), "Version: %s, build: %s", URL.APP_VERSION, buildStr));
        });
        GlideUtil.loadFromResId(mBinding.icon, R.drawable.appicon);
        // Runs after setContentView so the update row exists when its subtitle is set.
        checkForUpgrade();
        // When the flag is true the line is hidden; otherwise it shows the current calendar year
        // as read at creation time.
        if (BuildConfigHelper.copyRight()) {
            mBinding.copyRight.setVisibility(View.GONE);
        } else {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            mBinding.copyRight.setText(getString(R.string.p_me_about_copy_right, year));
        }
        DevFeedbackHelper.newInstance().bindListener(this, getToolbar().findViewById(android.R.id.text1));
        mBinding.update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickVersionUpdate();
                report("版本更新");
            }
        });
        mBinding.introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuidePageActivity.intent(getActivity()).start();
            }
        });

        initPolicies();
    }

    private String getAppVersion() {
        return AppUtils.getVersionName(getContext());
    }

    /**
     * Without cached version info only a toast is shown. With a newer version, a toast appears if
     * an update task is already running, and otherwise the update dialog opens. With no newer
     * version, onlyShowUpdateDialog is called instead.
     */
    private void clickVersionUpdate() {
        if (MamSdk.appVersion() != null) {
            if (MamSdk.appVersion().hasNewVersion()) {
                if (AppUpdateTask.isTaskRunning(getContext(), MamSdk.appVersion())) {
                    ToastUtils.showShort(getContext(), R.string.p_main_background_update_tips);
                } else {
                    AppUpdateTask.showUpdateDialog(AboutActivity.this);
                }
            } else {
                AppUpdateTask.onlyShowUpdateDialog(AboutActivity.this);
            }
        } else {
            ToastUtils.showShort(getContext(), R.string.setting_about_getting_new_version_tips);
        }
    }

    /**
     * With cached version info the subtitle and its colour are set at once. Without it, an
     * asynchronous check runs and onSuccess sets only the subtitle text, clearing it to null when
     * there is no newer version.
     */
    private void checkForUpgrade() {
        if (MamSdk.appVersion() != null) {
            if (MamSdk.appVersion().hasNewVersion()) {
                mBinding.update.setSubtitle(R.string.tips_version_update_top);
                mBinding.update.setSubtitleTextColor(Color.parseColor("#FF04A0EE"));

            } else {
                mBinding.update.setSubtitle(R.string.p_me_about_version_newest);
                mBinding.update.setSubtitleTextColor(ContextCompat.getColor(this, R.color.M08));

            }
        } else {
            AppUpdateTask.Companion.checkUpdate(this, false, true, new AppCheckUpdateCallback() {
                @Override
                public void onSuccess(boolean hasNewVersion) {
                    if (hasNewVersion) {
                        mBinding.update.setSubtitle(R.string.tips_version_update_top);
                    } else {
                        mBinding.update.setSubtitle(null);
                    }
                }
            });
        }
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    /**
     * Every event carries the same four module and page labels, and only card_content changes with
     * the caller's title. The bundle is sent under the event name "card_click".
     */
    private void report(String cardTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("module", "我的频道");
        bundle.putString("sub_module", "设置");
        bundle.putString("detail_module", "关于");
        bundle.putString("page_name", "我的频道_设置_关于");
        bundle.putString("card_content",cardTitle);
        TraceReport.report("card_click",bundle);
    }

    private void initPolicies() {
    }
}
