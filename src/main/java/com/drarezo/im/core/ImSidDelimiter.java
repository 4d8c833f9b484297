/*
 * Builds composite session ids by joining two sids with "|". The MiXin form adds a "secret|"
 * prefix, so a and b give "secret|a|b".
 */
package com.drarezo.im.core;

public class ImSidDelimiter {
    public static final String createSidWithDelimiter(String sidA, String sidB) {
        return sidA + getDelimiter() + sidB;
    }

    public static String getMiXinDelimiter() {
        return "secret" + getDelimiter();
    }

    public static String createMiXinSidWithDelimiter(String sidA, String sidB) {
        return getMiXinDelimiter() + sidA + getDelimiter() + sidB;
    }

    public static final String getDelimiter() {
        return "|";
    }
}
