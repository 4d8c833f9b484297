/*
 * The registry of the app's own faces ("[微笑]" ...), filled by StickerCore at start-up, and the
 * renderer that replaces each known "[name]" in a text with the face's picture.
 */
package com.drarezo.sticker.emojicon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmojiconHandler {
    private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");
    private static final Map<String, QQFace> FACES = new LinkedHashMap<>();
    /** All faces in registration order; Normal.DATA is this list. */
    static final List<Emoticon> ALL = new ArrayList<>();

    private EmojiconHandler() {
    }

    public static synchronized void addQQFace(QQFace face) {
        if (FACES.put(face.value(), face) == null) {
            ALL.add(face);
        }
    }

    public static synchronized QQFace getQQFace(String text) {
        return FACES.get(text);
    }

    /** Puts the picture of every known face in text, sized to size px. */
    public static void addEmojis(Context context, Spannable text, int size) {
        if (text == null) {
            return;
        }
        for (ImageSpan old : text.getSpans(0, text.length(), FaceSpan.class)) {
            text.removeSpan(old);
        }
        Matcher matcher = FACE.matcher(text);
        while (matcher.find()) {
            QQFace face = getQQFace(matcher.group());
            if (face == null) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, face.res());
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, size, size);
            text.setSpan(new FaceSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    static final class FaceSpan extends ImageSpan {
        FaceSpan(Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
        }
    }

    /** One face: its text, picture, the string resource name of its label and its animation asset. */
    public static class QQFace implements Emoticon {
        public final String text;
        public final int resId;
        public final String resName;
        public final String animPath;

        public QQFace(String text, int resId, String resName, String animPath) {
            this.text = text;
            this.resId = resId;
            this.resName = resName;
            this.animPath = animPath;
        }

        @Override
        public int res() {
            return resId;
        }

        @Override
        public String value() {
            return text;
        }
    }
}
