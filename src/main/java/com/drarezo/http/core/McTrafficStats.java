package com.drarezo.http.core;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Process;

/** Network traffic of this app. */
public final class McTrafficStats {
    private McTrafficStats() {
    }

    /**
     * {mobile bytes, wifi bytes} the app sent and received. Without access to the usage statistics,
     * the app's total since boot is given as Wi-Fi traffic.
     */
    public static long[] getAppBytes(Context context) {
        int uid = Process.myUid();
        if (Build.VERSION.SDK_INT >= 23) {
            NetworkStatsManager nsm = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
            if (nsm != null) {
                try {
                    return new long[]{bytes(nsm, ConnectivityManager.TYPE_MOBILE, uid),
                            bytes(nsm, ConnectivityManager.TYPE_WIFI, uid)};
                } catch (Exception ignored) {
                    // no permission: fall through
                }
            }
        }
        long total = Math.max(0, TrafficStats.getUidRxBytes(uid)) + Math.max(0, TrafficStats.getUidTxBytes(uid));
        return new long[]{0, total};
    }

    private static long bytes(NetworkStatsManager nsm, int type, int uid) throws Exception {
        long sum = 0;
        try (NetworkStats stats = nsm.querySummary(type, null, 0, System.currentTimeMillis())) {
            NetworkStats.Bucket bucket = new NetworkStats.Bucket();
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);
                if (bucket.getUid() == uid) sum += bucket.getRxBytes() + bucket.getTxBytes();
            }
        }
        return sum;
    }
}
