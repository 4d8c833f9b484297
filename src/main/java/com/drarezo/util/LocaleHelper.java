package com.drarezo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's display language. The chosen locale is stored as "language_COUNTRY" (e.g. zh_CN) in
 * the default McPreferences; with none stored, the system locale is used.
 */
public final class LocaleHelper {
    private static final String KEY_LOCALE = "app_locale";
    private static volatile Locale current;

    private LocaleHelper() {
    }

    /** Language code of the app locale, e.g. "zh", "en", "ja". */
    public static String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public static Locale getLocale(Context context) {
        Locale locale = current;
        if (locale != null) return locale;
        String stored = null;
        try {
            stored = McPreferences.getDefault().getString(KEY_LOCALE, null);
        } catch (Throwable ignored) {
            // store not ready yet: system locale
            return systemLocale();
        }
        locale = TextUtils.isEmpty(stored) ? systemLocale() : parse(stored);
        current = locale;
        return locale;
    }

    /** Stores and applies the locale given as "zh_CN" / "en-US" / "ja". */
    public static Context setLocale(Context context, String key) {
        return setLocale(context, parse(key));
    }

    private static Context setLocale(Context context, Locale locale) {
        current = locale;
        McPreferences.getDefault().putString(KEY_LOCALE, locale.getLanguage()
                + (TextUtils.isEmpty(locale.getCountry()) ? "" : "_" + locale.getCountry()));
        return updateResources(context, locale);
    }

    /** Wraps a base context so its resources use the app locale. */
    public static Context onAttach(Context context) {
        return updateResources(context, getLocale(context));
    }

    @SuppressWarnings("deprecation")
    private static Context updateResources(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    private static Locale systemLocale() {
        Configuration conf = Resources.getSystem().getConfiguration();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return conf.locale != null ? conf.locale : Locale.getDefault();
        }
        return conf.getLocales().isEmpty() ? Locale.getDefault() : conf.getLocales().get(0);
    }

    private static Locale parse(String key) {
        String[] parts = key.replace('-', '_').split("_");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** Resources that answer with the locale resources while keeping the host's metrics. */
    public static class ResourcesLocaleWrapper extends Resources {
        @SuppressWarnings("deprecation")
        public ResourcesLocaleWrapper(Resources localeResources, Resources host) {
            super(localeResources.getAssets(), host.getDisplayMetrics(), localeResources.getConfiguration());
        }
    }
}
