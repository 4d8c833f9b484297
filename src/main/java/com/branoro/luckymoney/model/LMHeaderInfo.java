/*
 * Signature headers of a red-packet request (appKey, nonce, MD5 sign of the sorted parameters,
 * cnonce), made by LMBean and added by LMRxRestInterceptor.
 */
package com.branoro.luckymoney.model;

public class LMHeaderInfo {
    private String appKey;
    private String nonce;
    private String sign;
    private String cnonce;

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getNonce() { return nonce; }
    public void setNonce(String nonce) { this.nonce = nonce; }
    public String getSign() { return sign; }
    public void setSign(String sign) { this.sign = sign; }
    public String getCnonce() { return cnonce; }
    public void setCnonce(String cnonce) { this.cnonce = cnonce; }
}
