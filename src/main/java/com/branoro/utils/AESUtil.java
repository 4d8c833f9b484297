package com.branoro.utils;

import android.util.Base64;

import com.drarezo.util.BuildConfigHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 encryption of texts handed to other apps. The key comes from the setting
 * "aes_key" (its SHA-256 gives the 16-byte key and IV), so the receiving app must share it.
 */
public final class AESUtil {
    private AESUtil() {
    }

    private static byte[] digest() throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(BuildConfigHelper.string("aes_key").getBytes(StandardCharsets.UTF_8));
    }

    /** Base64 of the encrypted text, or null on failure. */
    public static String encryptString(String text) {
        try {
            byte[] d = digest();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(d, 0, 16, "AES"), new IvParameterSpec(d, 16, 16));
            return Base64.encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptString(String text) {
        try {
            byte[] d = digest();
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(d, 0, 16, "AES"), new IvParameterSpec(d, 16, 16));
            return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
