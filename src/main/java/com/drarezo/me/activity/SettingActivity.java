/*
 * Runs the settings screen, tying its rows and switches to feature toggles, other screens and
 * cache or message cleanup jobs. onCreate inflates the binding and then calls afterViews, which
 * fills in subtitles (language, update badge, cache size), restores switch states and attaches
 * every click handler. The cleanup jobs do their work on the io scheduler and come back to the
 * main thread to recompute the cache-size subtitle through refreshCache. Most handlers also send a
 * card_click trace event through report, labelled with the tapped row.
 */
package com.drarezo.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.LanguageHelper;
import com.drarezo.biz.MxScreenshotObserver;
import com.drarezo.contacts.call.IncomingCallFragment;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.hybird.CookieExtBean;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.log.MLog;
import com.drarezo.main.AppUpdateTask;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ActivitySettingBinding;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.start.activity.LogoutDialog;
import com.drarezo.start.widget.LanguageOptionAdapter;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.FileUtils;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.PushUtil;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.activity.AccountAndSafeActivity;
import com.branoro.activity.McBaseActivity;
import com.branoro.glide.GlideApp;
import com.branoro.map.sdk.event.MdEvent;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.transfer.Transfer;
import com.branoro.utils.MailUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends McBaseActivity {

    /**
     * Assigned in onCreate before afterViews runs; every handler and async callback reads views
     * through it, so it is only null before onCreate.
     */
    public ActivitySettingBinding viewBinding;

    @Override
    public int getActionBarTitle() {
        return R.string.settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        // Must follow setContentView, because afterViews reads and configures views through
        // viewBinding.
        afterViews();
    }

    void afterViews() {
        viewBinding.language.setSubtitle(LanguageHelper.getLanguage(getContext()));
        checkForUpgrade();
        refreshCache();
        // The row is hidden unless BuildConfigHelper.fCallerInfo() is true, but its checked state
        // and listener are still set up either way.
        viewBinding.callReminder.setVisibility(BuildConfigHelper.fCallerInfo() ? View.VISIBLE : View.GONE);
        viewBinding.callReminder.setChecked(IncomingCallFragment.isEnableCallReminder(this));
        // The switch has already toggled when this runs, so isChecked means the user just turned
        // the reminder on; enabling passes this activity, while disabling takes no context.
        viewBinding.callReminder.setSwitchOnClickListener(v -> {
            report("来电提醒");
            if (viewBinding.callReminder.isChecked()) {
                IncomingCallFragment.enableCallReminder(this, true);
            } else {
                IncomingCallFragment.disableCallReminder();
            }

        });
        // Keeps the stored flag and the observer registration in step: enabling sets the flag and
        // then registers, disabling clears it and then unregisters, both with the application
        // context rather than the activity.
        viewBinding.screenShot.setChecked(MxScreenshotObserver.isEnable());
        viewBinding.screenShot.setSwitchOnClickListener(view -> {
            if (viewBinding.screenShot.isChecked()) {
                MxScreenshotObserver.setEnable(true);
                MxScreenshotObserver.registerObserver(getApplicationContext());
            } else {
                MxScreenshotObserver.setEnable(false);
                MxScreenshotObserver.unRegisterObserver(getApplicationContext());
            }
        });

        viewBinding.clearCache.setOnClickListener(this::clickClearCache);
        viewBinding.clearAllMessage.setOnClickListener(this::clickClearAllMessage);
        viewBinding.account.setOnClickListener(this::clickAccount);
        viewBinding.newMessage.setOnClickListener(this::clickNewMessage);
        viewBinding.fontScale.setOnClickListener(this::clickFontScale);
        viewBinding.dark.setOnClickListener(this::clickDark);
        viewBinding.about.setOnClickListener(this::clickAbout);
        viewBinding.mailConfig.setOnClickListener(this::clickMailConfig);
        viewBinding.language.setOnClickListener(this::clickLanguage);
        viewBinding.navFeedback.setOnClickListener(this::clickFeedback);
        viewBinding.logout.setOnClickListener(this::clickLogout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored reminder state whenever the screen comes back to the foreground, so
        // a change made while another screen was on top shows in the switch.
        viewBinding.callReminder.setChecked(IncomingCallFragment.isEnableCallReminder(this));
    }

    public void clickClearCache(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.mc_setting_cache)
                .setMessage(R.string.confirm_clear_cache)
                .setPositiveButton(R.string.p_me_setting_clear, (dialog, which) -> handleClearCache())
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Reported when the dialog is shown, whether or not the user then confirms.
        report("清理缓存");
    }

    /**
     * Clears IM data and service-number data off the main thread; bindToLifecycle drops the result
     * if the activity goes away, and on success the session list is told to refresh, a toast is
     * shown and the cache size is recomputed. Failures are only logged.
     */
    private void handleClearMessage() {
        Observable.fromCallable(() -> {
            MIMClient.clearData();
            ServiceBean.getInstance().clearData();
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> {
                    SessionManager.get().notifyChanged();
                    ToastUtils.showShort(this, R.string.success_setting_clear);
                    refreshCache();
                }, MLog::e);
    }

    public void clickClearAllMessage(View view) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_setting_clear)
                .setPositiveButton(R.string.ok, (dialog, which) -> handleClearMessage())
                .setNegativeButton(R.string.cancel, null)
                .show();
        // As with cache clearing, the event is sent before the user answers the dialog.
        report("清空所有消息记录");
    }

    public void clickAccount(View view) {
        // Account and security sends its own trace event in addition to the generic card click
        // sent by report.
        TraceReport.report("me_enter_settings_AccountAndSecurity", null);
        startActivity(new Intent(getContext(), AccountAndSafeActivity.class));
        report("账号与安全");
    }

    public void clickNewMessage(View view) {
        startActivity(new Intent(getContext(), SettingMessageActivity.class));
        report("新消息设置");
    }

    /**
     * Font scale and dark mode open their screens without sending a card_click event.
     */
    public void clickFontScale(View view) {
        startActivity(new Intent(getContext(), SettingFontScaleActivity.class));
    }

    public void clickDark(View view) {
        startActivity(new Intent(getContext(), SettingDarkModeActivity.class));
    }

    public void clickAbout(View view) {
        startActivity(new Intent(getContext(), AboutActivity.class));
        report("关于");
    }

    public void clickMailConfig(View view) {
        // Mail settings are reset only when MucSdk.canLogin() allows it; otherwise a user-info
        // error toast is shown. The click is reported in both cases.
        if (MucSdk.canLogin()) {
            MailUtil.resetMail(this);
        } else {
            ToastUtils.showShort(this, R.string.mc_get_user_info_error);
        }
        report("邮箱设置");
    }

    public void clickLanguage(View view) {
        LanguageOptionAdapter adapter = new LanguageOptionAdapter(this);
        // Runs when an option is picked: it applies the locale on the application context, shows
        // the chosen title, registers push again and posts RefreshLanguageEvent so other screens
        // can update. It returns Unit.INSTANCE because the listener is a Kotlin function type.
        adapter.setLanguageListener((holder,  title, loc) -> {
            LocaleHelper.setLocale(((MxApplication)getAppContext()).getApplicationContext(), loc);
            viewBinding.language.setSubtitle(title);
            PushUtil.register(getApplicationContext());
            EventBus.getDefault().post(new MdEvent.RefreshLanguageEvent());
            return Unit.INSTANCE;
        });
        new McActionSheet.Builder().setAdapter(adapter).build().show(getSupportFragmentManager());
        report("语言设置");
    }

    public void clickFeedback(View view) {
        startActivity(new Intent(this, FeedbackActivity.class));
        report("帮助与反馈");
    }

    public void clickLogout(View view) {
        LogoutDialog.showDialog(getSupportFragmentManager(), getString(R.string.logout_tips));
        report("退出登录");
    }

    /**
     * Disk work runs on the io thread, and the Glide memory cache is cleared afterwards on the
     * main thread, because Glide requires clearDiskCache off the main thread and clearMemory on
     * it.
     */
    private void handleClearCache() {
        Observable.fromCallable(() -> {
            clearFileCache();
            return true;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    GlideApp.get(this).clearMemory();
                    refreshCache();
                }, MLog::e);
    }

    /**
     * Runs on a background thread only: it empties the internal and external cache directories,
     * then the transfer cache, the Glide disk cache and the WebView cache.
     */
    private void clearFileCache() {
        FileUtils.deleteAllInDir(getCacheDir());
        FileUtils.deleteAllInDir(getExternalCacheDir());
        Transfer.clearFileCache();
        GlideApp.get(this).clearDiskCache();
        CookieExtBean.forceClearWebViewCache(this);
    }

    private void refreshCache() {
        // The figure shown is the total byte size of the internal cache directory, the external
        // cache directory and AndroidManager's recFileDir, summed on the io thread.
        Observable.fromCallable(() -> FileUtils.getDirLength(getCacheDir()) +
                FileUtils.getDirLength(getExternalCacheDir()) +
                FileUtils.getDirLength(AndroidManager.get().recFileDir()))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileNum -> {
                    // Anything under 1 MiB (1,048,576 bytes) is shown as "0.00M"; for example
                    // 500,000 bytes shows "0.00M", while 2,097,152 bytes is formatted by
                    // byte2FitMemorySize.
                    if (fileNum < 1024 * 1024) {
                        viewBinding.clearCache.setSubtitle("0.00M");
                    } else {
                        String formatFileSize = FileUtils.byte2FitMemorySize(fileNum);
                        viewBinding.clearCache.setSubtitle(formatFileSize);
                    }
                }, MLog::e);
    }

    private void checkForUpgrade() {
        // The callback puts a "NEW" badge on the About row when an update exists and clears the
        // subtitle with null when none does.
        AppUpdateTask.checkUpdate(this, false, true, hasUpdate -> {
            if (hasUpdate) {
                viewBinding.about.setSubtitle("NEW");
            } else {
                viewBinding.about.setSubtitle(null);
            }
        });
    }

    /**
     * Every event shares the same module, sub_module and page_name values; only card_content
     * changes, carrying the row label passed in.
     */
    private void report(String card) {
        Bundle map = new Bundle();
        map.putString("module", "我的频道");
        map.putString("sub_module", "设置");
        map.putString("page_name", "我的频道_设置");
        map.putString("card_content", card);
        TraceReport.report("card_click", map);
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }
}
