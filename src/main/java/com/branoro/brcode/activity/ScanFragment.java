/*
 * A scan screen (camera preview plus decoding) that reports to an AnalyzeCallback; it can also
 * decode a picture file or bitmap, and switch between QR and barcode framing.
 */
package com.branoro.brcode.activity;

import android.content.Context;
import android.graphics.Bitmap;

import com.branoro.brcode.result.AnalyzeCallback;

public interface ScanFragment {
    void setAnalyzeCallback(AnalyzeCallback analyzeCallback);

    void setScanMode(boolean barcode);

    void decodeFile(Context context, String filePath);

    void decodeBitmap(Context context, Bitmap bitmap);
}
