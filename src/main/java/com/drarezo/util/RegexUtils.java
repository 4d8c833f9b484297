package com.drarezo.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/** Regular expression helpers. */
public final class RegexUtils {
    private RegexUtils() {
    }

    /** A regex that matches [text] literally. */
    public static String escapeRegex(String text) {
        return Pattern.quote(text);
    }

    public static boolean isURL(CharSequence input) {
        return input != null && Patterns.WEB_URL.matcher(input).matches();
    }

    public static boolean isEmail(CharSequence input) {
        return input != null && Patterns.EMAIL_ADDRESS.matcher(input).matches();
    }
}
