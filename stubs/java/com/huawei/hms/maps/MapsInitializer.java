// Stand-in for com.huawei.hms.maps.MapsInitializer (Huawei HMS map kit).
package com.huawei.hms.maps;

import android.content.Context;

public final class MapsInitializer {
    private static boolean initialized;

    public static void initialize(Context context) { initialized = true; }

    public static boolean isInitialized() { return initialized; }
}
