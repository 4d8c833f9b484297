package com.branoro.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.drarezo.log.MLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

/** Draws QR codes. */
public final class QRCodeUtil {
    private QRCodeUtil() {
    }

    /** The QR code of content, width x height px, with an optional logo in the middle. */
    public static Bitmap createQRBitmap(String content, int width, int height, Bitmap logo) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) pixels[y * width + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            int size = Math.min(width, height) / 5;
            Bitmap l = Bitmap.createScaledBitmap(logo, size, size, true);
            new Canvas(bitmap).drawBitmap(l, (width - size) / 2f, (height - size) / 2f, null);
        }
        return bitmap;
    }

    /** Writes the QR code as PNG to filePath; false on failure. */
    public static boolean createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            return createQRBitmap(content, width, height, logo).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            MLog.e(e);
            return false;
        }
    }
}
