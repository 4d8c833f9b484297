package com.branoro.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/** Draws default avatars: a user's name on a colour, and a group's grid of member avatars. */
public final class FileCacheUtils {
    private static final int[] COLORS = {0xFF5B8FF9, 0xFF5AD8A6, 0xFFF6BD16, 0xFFE8684A, 0xFF6DC8EC, 0xFF9270CA, 0xFFFF9D4D, 0xFF269A99};

    private FileCacheUtils() {
    }

    /** The last two characters of the user's name (or uid) in white on a colour picked by uid. */
    public static Bitmap getTextBitmap(Context context, OrganizationUser user, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        String uid = user.getUid() == null ? "" : user.getUid();
        canvas.drawColor(COLORS[Math.abs(uid.hashCode()) % COLORS.length]);
        String name = OrgUtils.getShowName(user);
        if (TextUtils.isEmpty(name)) name = uid;
        if (name != null && name.length() > 2) name = name.substring(name.length() - 2);
        if (!TextUtils.isEmpty(name)) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setTextSize(size / 3f);
            p.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = p.getFontMetrics();
            canvas.drawText(name, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, p);
        }
        return bitmap;
    }

    /** Up to nine avatars in a 2x2 or 3x3 grid on the background colour. */
    public static Bitmap getAvatar(List<Bitmap> bitmaps, int size, int space, int padding, int backgroundColor) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(backgroundColor);
        int n = Math.min(bitmaps.size(), 9);
        if (n == 0) return out;
        int cols = n == 1 ? 1 : n <= 4 ? 2 : 3;
        int rows = (n + cols - 1) / cols;
        int cell = (size - 2 * padding - (cols - 1) * space) / cols;
        int top = (size - rows * cell - (rows - 1) * space) / 2;
        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < n; i++) {
            int row = i / cols;
            int inRow = row == rows - 1 ? n - row * cols : cols;
            int left = (size - inRow * cell - (inRow - 1) * space) / 2;
            int x = left + (i - row * cols) * (cell + space);
            int y = top + row * (cell + space);
            canvas.drawBitmap(bitmaps.get(i), null, new Rect(x, y, x + cell, y + cell), p);
        }
        return out;
    }

    public static InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
