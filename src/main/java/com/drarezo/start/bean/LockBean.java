/*
 * Decides from activity lifecycle and app background events when to show the unlock screen, and
 * manages the stored pattern lock. The single instance from getInstance registers itself for app
 * callbacks. The launch check runs once, on the first created activity whose intent carries
 * checkLock, while resume checks run whenever the persisted backToFrontCheckLock flag is true.
 * startLockCheck skips excluded screens and opens LockActivity only when a pattern is set.
 * Patterns become row-column digit strings that are MD5-hashed and saved or compared through
 * SettingBean, and ConfigBean keeps the count of failed attempts.
 */
package com.drarezo.start.bean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.andrognito.patternlockview.PatternLockView;
import com.drarezo.base.BaseApplication;
import com.drarezo.lifecycle.McAppCallbacks;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.db.ImDbRepairActivity;
import com.drarezo.start.activity.LockActivity;
import com.drarezo.start.activity.LoginActivity;
import com.drarezo.start.activity.LoginSelectActivity;
import com.drarezo.start.activity.LogoutActivity;
import com.drarezo.start.activity.SplashActivity;
import com.drarezo.util.EncryptUtils;
import com.drarezo.util.McPreferences;
import com.branoro.bean.ConfigBean;
import com.branoro.bean.SettingBean;
import com.branoro.brcode.activity.CaptureActivity;
import com.branoro.crop.CropImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.启动判断---何时进入解锁界面
 * 2.退出登录之后
 */
public class LockBean implements McAppCallbacks, Application.ActivityLifecycleCallbacks {
    /**
     * Intent extra; when true on a newly created activity it triggers the one-time startup lock
     * check.
     */
    public static final String EXTRA_CHECK_LOCK = "checkLock";
    private static final long THRESHOLD = 60 * 1000;
    /**
     * Persisted flag read by isLock on every resume; this class only clears it, in
     * resetPatternFailedTimes.
     */
    private final static String KEY_LOCK = "backToFrontCheckLock";
    /**
     * Persisted flag marking a pending start-for-result; it is cleared on every activity create
     * and resume and read in onAppBackground.
     */
    private final static String KEY_REQUEST_START_RESULT = "startForResult";
    /**
     * Lets the startup check run at most once for the lifetime of the instance.
     */
    private boolean checkLockWhenStartUp = true;
    private final Context context;
    private static LockBean instance;
    /**
     * Activities exempt from the lock check, matched in apply by fully qualified class name.
     */
    private static final List<Class<?>> filterClassName = new ArrayList<>();
    static {
        filterClassName.add(LoginActivity.class);
        filterClassName.add(LockActivity.class);
        filterClassName.add(SplashActivity.class);
        filterClassName.add(LoginActivity.class);

        filterClassName.add(CropImageActivity.class);
        filterClassName.add(CaptureActivity.class);
        filterClassName.add(ImDbRepairActivity.class);
        //退出登陆界面
        filterClassName.add(LogoutActivity.class);
    }
    private LockBean(Context context) {
        // Keeps the application context so the singleton holds no activity; the cast requires the
        // application to be a BaseApplication.
        this.context = context.getApplicationContext();
        ((BaseApplication) context.getApplicationContext()).registerMcAppCallbacks(this);
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Clearing here and on resume keeps the result flag true only until the next activity
        // comes up.
        startForResultFlag(false);
        boolean checkLock = activity.getIntent().getBooleanExtra(EXTRA_CHECK_LOCK, false);
        // The first matching activity runs the check and clears checkLockWhenStartUp, so later
        // intents carrying the extra are ignored.
        if (checkLock && this.checkLockWhenStartUp) {
            this.checkLockWhenStartUp = false;
            String activityName = activity.getClass().getName();
            startLockCheck(activity, activityName);
        }
    }
    @Override
    public void onActivityResumed(Activity activity) {
        startForResultFlag(false);
        boolean lock = isLock();
        if (lock) {
            String activityName = activity.getClass().getName();
            startLockCheck(activity, activityName);
        }
    }
    @Override
    public void onActivityDestroyed(Activity activity) {
    }
    @Override
    public void onActivityPaused(Activity activity) {
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
    @Override
    public void onActivityStarted(Activity activity) {
    }
    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onAppForeground(String activityName, long spendTime) {
    }

    @Override
    public void onAppBackground(long spendTime) {
        // If the app goes to background while a start-for-result is pending, skipLock is set and
        // the flag is cleared.
        if (McPreferences.getDefault().getBoolean(KEY_REQUEST_START_RESULT, false)) {
            skipLock = true;
            startForResultFlag(false);
        }
    }
    @Override
    public void onAppStartup() {
    }
    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static LockBean getInstance(Context context) {
        if (instance == null) {
            synchronized (LockBean.class) {
                if (instance == null) {
                    instance = new LockBean(context);
                }
            }
        }
        return instance;
    }


    private boolean skipLock = false;


    public boolean isLock(){
        McPreferences pref = McPreferences.getDefault();
        return pref.getBoolean(KEY_LOCK, false);
    }
    public void startForResultFlag(boolean flag){
        McPreferences pref = McPreferences.getDefault();
        pref.putBoolean(KEY_REQUEST_START_RESULT, flag);
    }
    public void startLockCheck(Context activity,String activityName ) {
        // An exempt activity returns early, and with no pattern set nothing opens either.
        if (apply(activityName)) return;
        if (SettingBean.getInstance().isLockPatternSet()) {
            gotoUnlockPage(activity);
        }
    }

    private void gotoUnlockPage(Context activity) {
        // Passes mode 4 when the lock pattern is enabled and 5 otherwise.
        LockActivity.intent(activity).mode(SettingBean.getInstance().isLockPatternEnable() ? 4 : 5).start();
    }

    public boolean apply(String activityName) {

        // A null or empty name matches nothing, so it is never treated as exempt.
        if(!TextUtils.isEmpty(activityName)){
            for (Class<?> sub : filterClassName) {
                if (sub.getName().equals(activityName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each dot adds its row then its column, so dots (0,0),(1,2) give "0012"; a null pattern gives
     * an empty string.
     */
    private String patternToString(List<PatternLockView.Dot> pattern) {
        if (pattern == null) {
            return "";
        }
        int size = pattern.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            PatternLockView.Dot dot = pattern.get(i);
            builder.append(dot.getRow());
            builder.append(dot.getColumn());
        }
        return builder.toString();
    }

    public boolean authPatternLock(List<PatternLockView.Dot> pattern) {
        // Uses the same encoding and MD5 as openPatternLock, so equal patterns produce equal
        // hashes for TextUtils.equals to compare.
        String md5 = patternToString(pattern);
        md5 = EncryptUtils.encryptMD5ToString(md5);
        return TextUtils.equals(md5, SettingBean.getInstance().getLockPattern());
    }

    /**
     * Saves the hash and marks the pattern as both set and enabled in one step.
     */
    public void openPatternLock(List<PatternLockView.Dot> pattern) {
        String md5 = patternToString(pattern);
        md5 = EncryptUtils.encryptMD5ToString(md5);
        SettingBean.getInstance().setLockPattern(md5);
        SettingBean.getInstance().setLockPatternSet(true);
        SettingBean.getInstance().setLockPatternEnable(true);
    }
    public int getAndDecreasePatternFailedTimes() {
        // Reads, subtracts one, stores and returns, so from the reset value 5 the first failure
        // returns 4; this method sets no lower bound.
        int failedTimes = ConfigBean.getInstance().getInt("user_pattern_failed_time") - 1;
        ConfigBean.getInstance().config("user_pattern_failed_time", failedTimes, true);
        return failedTimes;
    }

    public void resetPatternFailedTimes() {
        // Also clears backToFrontCheckLock, so resumes stop triggering the lock check until that
        // flag is set again.
        McPreferences.getDefault().putBoolean(KEY_LOCK, false);
        ConfigBean.getInstance().config("user_pattern_failed_time", 5, true);
    }
    public void clickOtherLogin(FragmentActivity context) {
        //退出账户状态进入登录界面引导页
        LockBean.getInstance(context).resetPatternFailedTimes();
        // Logout runs asynchronously and LogoutActivity starts in doFinally, whether it completes
        // or fails, while the login screen below is started right away.
        MxApplication.getInstance().logout().doFinally(()->context.startActivity(new Intent(context,LogoutActivity.class))).subscribe();
        // Face lock enabled leads to the face landing screen, otherwise to the password login
        // screen, and the calling activity then finishes.
        if(SettingBean.getInstance().isLockFaceEnable()){
            context.startActivity(new Intent(context, LoginSelectActivity.class));
        }else{
            LoginActivity.intent(context).start();
        }

        context.finish();
    }

    public void resetLocalAuth(){
        // Unlike resetLocalAuthWithoutSkip, this also clears the skip-lock-pattern setting; both
        // then clear the pattern settings and reset the failure count.
        SettingBean.getInstance().setSkipLockPattern(false);
        SettingBean.getInstance().setLockPatternSet(false);
        SettingBean.getInstance().setLockPatternEnable(false);
        SettingBean.getInstance().setLockFingerprintEnable(false);
        SettingBean.getInstance().setLockPattern("");
        resetPatternFailedTimes();
    }

    public  void resetLocalAuthWithoutSkip() {
        SettingBean.getInstance().setLockPatternSet(false);
        SettingBean.getInstance().setLockPatternEnable(false);
        SettingBean.getInstance().setLockFingerprintEnable(false);
        SettingBean.getInstance().setLockPattern("");
        resetPatternFailedTimes();
    }
    public interface Filter {
        boolean apply(String activityName);
    }


}
