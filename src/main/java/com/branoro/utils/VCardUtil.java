package com.branoro.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.TypedValue;

/** vCard QR codes (a person's card, or a group's join link in the note). */
public final class VCardUtil {
    private static final String[] KEYS = {"name", "org", "title", "tel", "email", "address", "note"};

    private VCardUtil() {
    }

    /** The card fields as Intent extras (null fields left out). */
    public static Intent createVcardData(String name, String org, String title, String tel, String email, String address, String note) {
        Intent intent = new Intent();
        String[] values = {name, org, title, tel, email, address, note};
        for (int i = 0; i < KEYS.length; i++) if (values[i] != null) intent.putExtra(KEYS[i], values[i]);
        return intent;
    }

    /** The vCard 3.0 text of the fields. */
    public static String toVcard(Intent data) {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\n");
        String[] tags = {"FN", "ORG", "TITLE", "TEL", "EMAIL", "ADR", "NOTE"};
        for (int i = 0; i < KEYS.length; i++) {
            String v = data.getStringExtra(KEYS[i]);
            if (!TextUtils.isEmpty(v)) sb.append(tags[i]).append(':').append(v).append('\n');
        }
        return sb.append("END:VCARD").toString();
    }

    /** The square QR code of the card, maxWidth px wide; null on failure. */
    public static Bitmap createVcard2DCode(Context context, Intent data, int maxWidth) {
        try {
            return QRCodeUtil.createQRBitmap(toVcard(data), maxWidth, maxWidth, null);
        } catch (Exception e) {
            return null;
        }
    }

    /** dp to px. */
    public static int completeWidth(int dp, Resources resources) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
