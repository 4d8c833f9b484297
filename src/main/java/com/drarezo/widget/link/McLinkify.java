/*
 * Link recognition for message text beyond the platform's Linkify.
 */
package com.drarezo.widget.link;

import java.util.regex.Pattern;

public final class McLinkify {
    /** A phone number as written in chats: optional +86 prefix and a mobile or fixed-line number. */
    public static final Pattern WECHAT_PHONE = Pattern.compile("^(\\+?86[- ]?)?(1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8})$");

    private McLinkify() {
    }
}
