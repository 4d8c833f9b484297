// Stand-in for com.hik.mcrsdk.MCRSDK (Hikvision media SDK, native): set-up calls only.
package com.hik.mcrsdk;

public class MCRSDK {
    private static boolean initialized;
    private static int printLevel;

    public static void init() { initialized = true; }

    public static void setPrint(int level, String path) { printLevel = level; }

    public static boolean isInitialized() { return initialized; }
}
