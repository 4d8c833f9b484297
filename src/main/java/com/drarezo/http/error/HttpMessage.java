package com.drarezo.http.error;

import android.content.Context;

import com.drarezo.http.util.PropertiesUtil;
import com.drarezo.util.LocaleHelper;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

/**
 * Texts for server error codes, from the assets http_message_&lt;language&gt;.properties (e.g.
 * http_message_zh.properties), falling back to http_message.properties. Reloaded when the app
 * language changes.
 */
public final class HttpMessage {
    private static HttpMessage instance;
    private final Context context;
    private String language;
    private PropertiesUtil properties;

    private HttpMessage(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized HttpMessage getInstance(Context context) {
        if (instance == null) instance = new HttpMessage(context);
        return instance;
    }

    public synchronized PropertiesUtil getHttpProperties() {
        String lang = LocaleHelper.getLocale(context).getLanguage().toLowerCase(Locale.ROOT);
        if (properties == null || !lang.equals(language)) {
            Properties p = new Properties();
            if (!load(p, "http_message_" + lang + ".properties")) load(p, "http_message.properties");
            properties = new PropertiesUtil(p);
            language = lang;
        }
        return properties;
    }

    private boolean load(Properties p, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
