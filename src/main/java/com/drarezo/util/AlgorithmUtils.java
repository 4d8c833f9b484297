package com.drarezo.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Ciphers and digests used for passwords and file checks. */
public final class AlgorithmUtils {
    private AlgorithmUtils() {
    }

    /**
     * DES/CBC/PKCS5 with the first 8 bytes of the key (zero-filled), output Base64. The
     * two-argument form uses the key bytes as IV as well.
     */
    public static final class DES {
        private DES() {
        }

        public static String encryptString(String key, String data) {
            return encryptString(key, key.getBytes(StandardCharsets.UTF_8), data);
        }

        public static String encryptString(String key, byte[] iv, String data) {
            try {
                Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(eight(key.getBytes(StandardCharsets.UTF_8)), "DES"),
                        new IvParameterSpec(eight(iv)));
                return Base64.encodeToString(c.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
            } catch (Exception e) {
                return "";
            }
        }

        private static byte[] eight(byte[] b) {
            return Arrays.copyOf(b, 8);
        }
    }

    /** Reversible cipher for values kept on the device (AES, Base64 text). */
    public static final class MdCipher {
        private static final byte[] KEY = md5("com.drarezo.util.MdCipher".getBytes(StandardCharsets.UTF_8));

        private MdCipher() {
        }

        public static String encryptString(String plain) {
            if (plain == null) return "";
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
                return Base64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                return "";
            }
        }

        /** The plain text, or "" when [enc] is not a value made by encryptString. */
        public static String decryptString(String enc) {
            if (enc == null || enc.isEmpty()) return "";
            try {
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
                return new String(c.doFinal(Base64.decode(enc, Base64.NO_WRAP)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static final class MD5 {
        private MD5() {
        }

        /** Lower-case hex MD5 of the file's content, or "" when it cannot be read. */
        public static String getMd5(File file) {
            try (InputStream in = new FileInputStream(file)) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) md.update(buf, 0, n);
                return EncryptUtils.toHex(md.digest()).toLowerCase();
            } catch (Exception e) {
                return "";
            }
        }

        public static String getMd5(String path) {
            return path == null ? "" : getMd5(new File(path));
        }
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
