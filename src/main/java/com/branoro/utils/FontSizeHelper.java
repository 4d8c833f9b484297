/*
 * Keeps the user's chat font size. init restores the choice stored in ConfigBean under
 * "user_font_size" and caches every size's dimension converted to sp. setCurFontSize switches the
 * choice and persists it. init must run before getChatFontSize, which otherwise returns the unset
 * cache value 0.
 */
package com.branoro.utils;

import android.content.Context;

import com.drarezo.mobile.sdk.R;
import com.branoro.bean.ConfigBean;

public class FontSizeHelper {
    private static FontSize curFontSize = FontSize.NORMAL;

    public static void init(Context context) {
        // valueOf throws IllegalArgumentException if the stored name matches no FontSize constant.
        curFontSize = FontSize.valueOf(ConfigBean.getInstance().get("user_font_size", FontSize.NORMAL.name()));
        for (FontSize fontSize : FontSize.values()) {
            // getDimension returns pixels. All three sizes are cached here, so a later switch
            // needs no Context.
            fontSize.fontSizeCache = px2sp(context, context.getResources().getDimension(fontSize.fontSizeRes));
        }
    }

    public static void setCurFontSize(FontSize curFontSize) {
        FontSizeHelper.curFontSize = curFontSize;
        ConfigBean.getInstance().config("user_font_size", curFontSize.name());
    }

    public static float getChatFontSize() {
        return curFontSize.fontSizeCache;
    }

    public static FontSize getCurFontSize() {
        return curFontSize;
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to the nearest integer: 44px at scaledDensity 3 gives 14.67 + 0.5, truncated to
        // 15.
        return (int) (pxValue / fontScale + 0.5f);
    }

    public enum FontSize {
        NORMAL(R.dimen.mc_chat_fontsize_normal, R.string.mc_chat_fontsize_normal),
        BIG(R.dimen.mc_chat_fontsize_big, R.string.mc_chat_fontsize_big),
        HUGE(R.dimen.mc_chat_fontsize_huge, R.string.mc_chat_fontsize_huge);

        int fontSizeRes;
        int fontSizeTagRes;
        /**
         * Set only by init and 0 until then.
         */
        float fontSizeCache;

        FontSize(int fontSizeRes, int fontSizeTagRes) {
            this.fontSizeRes = fontSizeRes;
            this.fontSizeTagRes = fontSizeTagRes;
        }
    }
}
