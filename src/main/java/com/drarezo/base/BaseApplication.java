/*
 * Application base that sets up logging, preferences, the app locale and the activity stack at
 * startup. It keeps every Resources it hands out pinned to a font scale of 1 and to the locale
 * chosen through LocaleHelper. mLocaleContext is first taken from LocaleHelper.onAttach and is
 * replaced by every createConfigurationContext call; getResources compares it with the host
 * configuration to decide whether to wrap the resources. It also fans out McAppCallbacks events to
 * registered listeners and replays startup to listeners that register late.
 */
package com.drarezo.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import androidx.multidex.MultiDexApplication;

import com.drarezo.IReport;
import com.drarezo.lifecycle.McAppCallbacks;
import com.drarezo.lifecycle.McAppContext;
import com.drarezo.lifecycle.McLifecycleCallbacks;
import com.drarezo.log.MLog;
import com.drarezo.util.AppUtils;
import com.drarezo.util.LocaleHelper;
import com.drarezo.util.McPreferences;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseApplication extends MultiDexApplication implements IReport,
        McAppCallbacks, McAppContext {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static BaseApplication INSTANCE = null;

    public static BaseApplication getInstance() {
        return INSTANCE;
    }

    /**
     * Guarded by synchronizing on the list itself in register and unregister. The dispatch methods
     * iterate over a copy, so a callback can register or unregister during delivery without a
     * ConcurrentModificationException.
     */
    private final ArrayList<McAppCallbacks> mcAppCallbacksList = new ArrayList<>();
    /**
     * Sticky flag: once onAppStartup has fired it stays true, and registerMcAppCallbacks then
     * delivers onAppStartup to each new listener straight away.
     */
    private boolean mAppStartupStickyEvent = false;
    private Context mLocaleContext;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        //初始化日志
        MLog.init(this, AppUtils.isApkDebugable(this));
        // Runs before the locale setup, the activity stack attach and the lifecycle listener
        // registration that follow. Night mode is then forced to MODE_NIGHT_NO for the whole app.
        McPreferences.init(this);
        // 初始化本地语言
        mLocaleContext = LocaleHelper.onAttach(this);
        // 开启栈
        AppManager.attach(this);
        //Activity生命周期监听
        registerActivityLifecycleCallbacks(new McLifecycleCallbacks());
        // 关闭深色模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A font scale other than 1 triggers getResources, whose override resets the scale to 1 on
        // the resources before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources r = super.getResources();
        // Locale lists on Configuration exist only from API 24 (N); below that, only the font
        // scale reset applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mLocaleContext != null) {
                Locale appLocale = geLocale(mLocaleContext.getResources().getConfiguration());
                Locale hostLocale = geLocale(r.getConfiguration());
                // Wraps only when the app locale exists and either the host has no locale or the
                // language or the country differs. For example, app zh_CN against host en_US or
                // against zh_TW wraps.
                if (appLocale != null && (hostLocale == null
                        || !TextUtils.equals(appLocale.getLanguage(), hostLocale.getLanguage())
                        || !TextUtils.equals(appLocale.getCountry(), hostLocale.getCountry()))) {
                    r = new LocaleHelper.ResourcesLocaleWrapper(mLocaleContext.getResources(), r);
                }
            }
        }

        // Forces font scale 1 on whichever Resources is returned, so the system font size setting
        // does not enlarge text; updateConfiguration mutates r in place.
        if (r.getConfiguration().fontScale != 1) {
            //修改系统字体缩放比例
            Configuration configuration = r.getConfiguration();
            configuration.fontScale = 1;
            r.updateConfiguration(configuration, r.getDisplayMetrics());
        }
        return r;
    }

    /**
     * Returns the first locale in the configuration's list, or null when the list is empty.
     */
    private Locale geLocale(Configuration conf) {
        LocaleListCompat locales = ConfigurationCompat.getLocales(conf);
        return locales.isEmpty() ? null : locales.get(0);
    }

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        // UI显示语言更改
        Locale locale = LocaleHelper.getLocale(this);
        Locale overrideLocale;
        // Takes the first requested locale, from LocaleList on API 24+ or the locale field before
        // that. When it is absent or differs from LocaleHelper's locale, the configuration is
        // overwritten, so every configuration context is built in the app locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = overrideConfiguration.getLocales();
            if (localeList != null && !localeList.isEmpty()) {
                overrideLocale = localeList.get(0);
            } else {
                overrideLocale = null;
            }
        } else {
            overrideLocale = overrideConfiguration.locale;
        }
        if (overrideLocale == null || !overrideLocale.equals(locale)) {
            overrideConfiguration.setLocale(locale);
        }
        // The new context becomes mLocaleContext, so later getResources calls compare against this
        // latest configuration.
        mLocaleContext = super.createConfigurationContext(overrideConfiguration);
        return mLocaleContext;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        MLog.appenderClose();
    }

    public boolean isDebug() {
        return true;
    }

    @Override
    public final void onAppStartup() {
        // Set before dispatch, so a listener that registers during the loop is not in the copy but
        // still gets exactly one onAppStartup from registerMcAppCallbacks.
        ArrayList<McAppCallbacks> mcAppCallbacksCopyList;
        synchronized (mcAppCallbacksList) {
            mAppStartupStickyEvent = true;
            mcAppCallbacksCopyList = new ArrayList<>(mcAppCallbacksList);
        }
        for (McAppCallbacks mcAppCallbacks : mcAppCallbacksCopyList) {
            mcAppCallbacks.onAppStartup();
        }
    }

    @Override
    public final void onAppForeground(String activityName, long activeMillis) {
        ArrayList<McAppCallbacks> mcAppCallbacksCopyList = new ArrayList<>(mcAppCallbacksList);
        for (McAppCallbacks mcAppCallbacks : mcAppCallbacksCopyList) {
            mcAppCallbacks.onAppForeground(activityName, activeMillis);
        }
    }

    @Override
    public final void onAppBackground(long activeMillis) {
        ArrayList<McAppCallbacks> mcAppCallbacksCopyList = new ArrayList<>(mcAppCallbacksList);
        for (McAppCallbacks mcAppCallbacks : mcAppCallbacksCopyList) {
            mcAppCallbacks.onAppBackground(activeMillis);
        }
    }

    @Override
    public void registerMcAppCallbacks(McAppCallbacks mcAppCallbacks) {
        // The add and the sticky check share one lock; onAppStartup runs synchronously on the
        // caller's thread while the lock is held.
        synchronized (mcAppCallbacksList) {
            mcAppCallbacksList.add(mcAppCallbacks);

            if (mAppStartupStickyEvent) {
                mcAppCallbacks.onAppStartup();
            }
        }
    }

    @Override
    public void unregisterMcAppCallbacks(McAppCallbacks mcAppCallbacks) {
        synchronized (mcAppCallbacksList) {
            mcAppCallbacksList.remove(mcAppCallbacks);
        }
    }

    @Override
    public boolean isAppBackground() {
        // Delegates to the interface's default implementation.
        return McAppContext.DefaultImpls.isAppBackground(this);
    }
}
