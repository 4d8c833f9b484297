// Stand-in for com.hikvision.sdk.utils.SDKUtil (Hikvision VMS SDK): remembers the platform version.
package com.hikvision.sdk.utils;

public class SDKUtil {
    private static int major, minor;

    /** Parses "major.minor[...]" of the platform version. */
    public static void analystVersionInfo(String version) {
        major = minor = 0;
        if (version == null) return;
        String[] p = version.replaceAll("[^0-9.]", "").split("\\.");
        try {
            if (p.length > 0 && !p[0].isEmpty()) major = Integer.parseInt(p[0]);
            if (p.length > 1 && !p[1].isEmpty()) minor = Integer.parseInt(p[1]);
        } catch (NumberFormatException ignored) { }
    }

    public static int getMajorVersion() { return major; }

    public static int getMinorVersion() { return minor; }
}
