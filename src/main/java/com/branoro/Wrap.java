package com.branoro;

/** Hosts and settings of the wrapped modules (IM api, wallet), set by the app at start. */
public final class Wrap {
    private static String immApi;
    private static String sidDelimiter;
    private static String walletApi;
    private static String walletNewApi;
    private static String walletPartner;
    private static String walletWss;

    private Wrap() {
    }

    public static String getImmApi() { return immApi; }
    public static void setImmApi(String immApi) { Wrap.immApi = immApi; }
    /** Text joining the two uids of a chat session id. */
    public static String getSidDelimiter() { return sidDelimiter; }
    public static void setSidDelimiter(String sidDelimiter) { Wrap.sidDelimiter = sidDelimiter; }
    public static String getWalletApi() { return walletApi; }
    public static void setWalletApi(String walletApi) { Wrap.walletApi = walletApi; }
    public static String getWalletNewApi() { return walletNewApi; }
    public static void setWalletNewApi(String walletNewApi) { Wrap.walletNewApi = walletNewApi; }
    public static String getWalletPartner() { return walletPartner; }
    public static void setWalletPartner(String walletPartner) { Wrap.walletPartner = walletPartner; }
    public static String getWalletWss() { return walletWss; }
    public static void setWalletWss(String walletWss) { Wrap.walletWss = walletWss; }
}
