package com.drarezo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Text encodings. */
public final class EncodeUtils {
    private EncodeUtils() {
    }

    public static String urlEncode(String input) {
        if (input == null) return "";
        try {
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }
}
