/*
 * Process-wide singleton that starts CustomScanActivity with optional extras and keeps the
 * caller's callback so the activity can report back through the package-private methods. Only one
 * callback is held, so starting a second scan before the first finishes replaces the earlier
 * callback.
 */
package com.mpaas.aar.scan.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ScanHelper {
    private ScanCallback scanCallback;

    /**
     * Holder idiom: the instance is created when Holder is first loaded, which the JVM performs
     * once and thread-safely.
     */
    private static class Holder {
        private static ScanHelper instance = new ScanHelper();
    }

    private ScanHelper() {
    }

    public static ScanHelper getInstance() {
        return Holder.instance;
    }

    public void scan(final Context context, final Bundle config, final ScanCallback scanCallback) {
        // With a null context the callback is not stored, so the caller is never notified.
        if (context == null) {
            return;
        }
        this.scanCallback = scanCallback;
        Intent intent = new Intent(context, CustomScanActivity.class);
        if (config != null) {
            intent.putExtras(config);
        }
        context.startActivity(intent);
    }

    public interface ScanCallback {
        void onScanResult(boolean success, Intent data);

        void onEvent(String event, Intent data);
    }

    // The callback is released once the final result has been delivered
    void notifyScanResult(boolean success, Intent data) {
        if (this.scanCallback != null) {
            this.scanCallback.onScanResult(success, data);
            this.scanCallback = null;
        }
    }

    /**
     * Events can arrive any number of times; the callback stays registered until notifyScanResult
     * clears it.
     */
    void sendEvent(String event, Intent data) {
        if (this.scanCallback != null) {
            this.scanCallback.onEvent(event, data);
        }
    }
}
