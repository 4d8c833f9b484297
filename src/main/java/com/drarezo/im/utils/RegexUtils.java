package com.drarezo.im.utils;

import java.util.regex.Pattern;

public final class RegexUtils {

    private RegexUtils() {
    }

    /**
     * text as a regular expression that matches it literally, e.g. for String.split.
     */
    public static String escapeRegex(String text) {
        return Pattern.quote(text);
    }
}
