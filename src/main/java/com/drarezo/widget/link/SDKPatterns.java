/*
 * Patterns used to recognise links in text.
 */
package com.drarezo.widget.link;

import android.util.Patterns;

import java.util.regex.Pattern;

public final class SDKPatterns {
    /** A web address, with or without scheme. */
    public static final Pattern AUTOLINK_WEB_URL = Patterns.WEB_URL;

    private SDKPatterns() {
    }
}
