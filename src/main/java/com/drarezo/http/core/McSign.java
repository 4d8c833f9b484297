package com.drarezo.http.core;

import com.drarezo.util.EncryptUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature: the parameters sorted by name, joined as "k1=v1&k2=v2", the secret
 * appended, and the MD5 of that text in lower-case hex.
 */
public final class McSign {
    private McSign() {
    }

    public static String sign(Map<String, ?> params) {
        return sign("", params);
    }

    public static String sign(String secret, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || "sign".equals(e.getKey())) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (secret != null) sb.append(secret);
        return EncryptUtils.encryptMD5ToString(sb.toString()).toLowerCase();
    }
}
