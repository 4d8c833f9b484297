package com.drarezo.util;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** Text helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The string resource named [name], or "" when there is none. */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** [source] with every case-insensitive occurrence of [keyword] in the color [colorRes]. */
    public static CharSequence setKeywordColor(Context context, String source, String keyword, int colorRes) {
        if (source == null) return "";
        SpannableString ss = new SpannableString(source);
        if (TextUtils.isEmpty(keyword)) return ss;
        int color = ContextCompat.getColor(context, colorRes);
        String lower = source.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int from = 0;
        int i;
        while ((i = lower.indexOf(key, from)) >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), i, i + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = i + key.length();
        }
        return ss;
    }

    /**
     * Lets a one-line TextView holding spans end with "..." when cut: once laid out, the text is
     * shortened to the visible part plus an ellipsis.
     */
    public static void setTextViewSpannableEllipsizeEnd(final TextView textView) {
        if (textView == null) return;
        textView.post(() -> {
            Layout layout = textView.getLayout();
            CharSequence text = textView.getText();
            if (layout == null || text == null) return;
            int line = Math.max(0, Math.min(textView.getMaxLines(), layout.getLineCount()) - 1);
            if (layout.getEllipsisCount(line) > 0) {
                int end = layout.getLineStart(line) + layout.getEllipsisStart(line);
                if (end > 1 && end <= text.length()) {
                    textView.setText(TextUtils.concat(text.subSequence(0, end - 1), "…"));
                }
            }
        });
    }

    /** [text] cut to [max] characters plus "..." when longer. */
    public static String ellipsize(String text, int max) {
        if (text == null || max <= 0 || text.length() <= max) return text;
        return text.substring(0, max) + "...";
    }

    /** Two decimals, e.g. 0.0 -> "0.00". */
    public static String formatDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    /** Seconds as "mm:ss". */
    public static String generateMinutesTime(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String generateMinutesTime(int seconds) {
        return generateMinutesTime((long) seconds);
    }
}
