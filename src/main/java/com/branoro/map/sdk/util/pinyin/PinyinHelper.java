package com.branoro.map.sdk.util.pinyin;

import android.icu.text.Transliterator;

/** Pinyin of Chinese text through the platform's ICU transliterator. */
public final class PinyinHelper {
    private static Transliterator toLatin;
    private static Transliterator toAscii;
    private static Transliterator toNumeric;

    private PinyinHelper() {
    }

    private static synchronized String latin(String s, PinyinFormat format) {
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin");
            toAscii = Transliterator.getInstance("Latin-ASCII");
            toNumeric = Transliterator.getInstance("Latin-NumericPinyin");
        }
        String r = toLatin.transliterate(s);
        if (format == PinyinFormat.WITH_TONE_MARK) return r;
        return format == PinyinFormat.WITHOUT_TONE ? toAscii.transliterate(r) : toNumeric.transliterate(r);
    }

    /**
     * Each Chinese character becomes its pinyin, the syllables joined by separator; other
     * characters are kept. Example: ("中文a", " ", WITHOUT_TONE) gives "zhong wen a".
     */
    public static String convertToPinyinString(String text, String separator, PinyinFormat format) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            String py = Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN ? latin(ch, format).trim() : ch;
            if (sb.length() > 0 && separator != null) sb.append(separator);
            sb.append(py);
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
