/*
 * AppCompat activity base that applies the app locale and a font scale to every override
 * configuration and offers RxLifecycle transformers bound to the activity. It can also follow the
 * system dark mode. attachBaseContext builds an override configuration with the chosen font scale,
 * and applyOverrideConfiguration fills in LocaleHelper's locale whenever none is set. Subclasses
 * opt into font scaling and dark mode through isSupportFontScale and isSupportDarkMode.
 */
package com.drarezo.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.drarezo.util.LocaleHelper;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;

import java.util.Locale;

public abstract class LifecycleActivity extends AppCompatActivity implements McLifecycleProvider {
    private final LifecycleProvider<Lifecycle.Event> provider
            = AndroidLifecycle.createLifecycleProvider(this);

    private static final float DEFAULT_FONT_SCALE = 1f;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration configuration = new Configuration();
        // A fresh Configuration has no locale, so the override always receives LocaleHelper's
        // locale. The scale is 1 unless the subclass enables font scaling.
        configuration.fontScale = getFontScale();
        applyOverrideConfiguration(configuration);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        super.applyOverrideConfiguration(
                updateConfigurationIfSupported(overrideConfiguration));
    }

    /**
     * Leaves a configuration that already names a locale untouched; otherwise it sets
     * LocaleHelper's locale. It uses setLocale from API 17 and the locale field before that, and
     * mutates and returns the same object.
     */
    private Configuration updateConfigurationIfSupported(Configuration config) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!config.getLocales().isEmpty()) {
                return config;
            }
        } else {
            if (config.locale != null) {
                return config;
            }
        }
        locale = LocaleHelper.getLocale(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        return config;
    }

    @Override
    @CallSuper
    @Nullable
    public Observable<Lifecycle.Event> lifecycle() {
        return provider.lifecycle();
    }

    @Override
    @CallSuper
    @NonNull
    public <T> LifecycleTransformer<T> bindUntilEvent(Lifecycle.Event event) {
        return provider.bindUntilEvent(event);
    }

    @Override
    @CallSuper
    @NonNull
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return provider.bindToLifecycle();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    protected boolean isSupportFontScale() {
        return false;
    }

    public float getFontScale() {
        // Only subclasses that return true from isSupportFontScale follow FontScaleHelper's
        // current scale.
        if (isSupportFontScale()) {
            return FontScaleHelper.getCurrFontScale();
        }
        return DEFAULT_FONT_SCALE;
    }

    protected boolean isSupportDarkMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSupportDarkMode()) {
            DarkModeHelper.setActivityDarkMode(this, DarkModeHelper.isDarkModeInConfig(this));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Night mode from the new configuration is compared with the delegate's local night mode,
        // and both are read before super runs. In an activity that supports dark mode, a mismatch
        // triggers recreate; for example, the system switches to night while the local mode is not
        // MODE_NIGHT_YES.
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        boolean isDarkModeInConfig = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        boolean isDarkModeInFlag = getDelegate().getLocalNightMode() ==
                AppCompatDelegate.MODE_NIGHT_YES;
        super.onConfigurationChanged(newConfig);
        if (isSupportDarkMode() && isDarkModeInConfig != isDarkModeInFlag) {
            // 深色模式与当前设置不一致时重建页面
            recreate();
        }
    }

}
