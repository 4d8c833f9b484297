/*
 * Static helpers for encrypting strings and decoding images; each method prints the stack trace
 * and returns null when anything inside it throws. The RSA pair uses keys embedded as Base64
 * strings: rsaEncode encrypts with a public key and rsaDecode decrypts with a private key, both in
 * fixed-size blocks. The Triple DES pair takes its key and IV from the caller and round-trips only
 * when both sides get the same values. Plain text goes to and from bytes as UTF-8.
 */
package com.gardevik.utillib.crypto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CryptoUtils {
    private CryptoUtils() {
    }

    private static final String KEY_ALGORITHM = "RSA";
    /**
     * 117 is 11 less than MAX_DECRYPT_BLOCK, matching the minimum 11-byte overhead that PKCS#1
     * v1.5 padding adds, so each plaintext slice fits one block of a key whose ciphertext blocks
     * are 128 bytes.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    //首先根据密钥得到的key，进行加密
    public static String rsaEncode(String content) {
        String pubKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWO5bv4RnMb5IpHWfjauu4Ut/jYYD4JvUcbuII2EguPatcKtqJnRWuJ7VQytCH5Zn3K/2uqss3kqYde9CjsgEfCSK2yQ2rLe+ergqdjLSJpNmcwvBQRXB/LvXKD7ug4J6UNZ3sSeTpamxV4zE8zFsJxmGTZweTFmMnNeK3pYjb5wIDAQAB";
        try {
            // 对公钥进行BASE64位解密
            byte[] publicKeyBytes = Base64.decode(pubKey.getBytes(DEFAULT_CHARSET), Base64.NO_WRAP);
            //把publickeybytes放在X509EncodedKeySpec当中
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            //key=公钥密钥
            PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(keySpec);
            //cipher是进行加密时用的东西，get instance 括号里是加密算法、模式和padding的方案
            Cipher cipher = Cipher.getInstance("RSA/ECB/" + "PKCS1Padding");
            //init初始化cipher，参数里是加密模式（encrypt_mode）和刚才的key，也即用公钥去加密
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // 要加密的内容转为字节数组，分段加密后做base64编码并返回
            byte[] data = content.getBytes(DEFAULT_CHARSET);

            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密，这个是考虑到我们原文的长度是不固定的
            while (inputLen - offSet > 0) {
                // Each full 117-byte slice and the shorter tail go through separate doFinal calls
                // and their outputs are concatenated; e.g. 300 bytes are encrypted as slices of
                // 117, 117 and 66, giving three cipher blocks.
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the block count rather than added to; it lands on
                // the same value because every slice but the last is exactly MAX_ENCRYPT_BLOCK
                // long.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            return Base64.encodeToString(encryptedData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses rsaEncode: the Base64 input is decoded, cut into 128-byte ciphertext blocks, each
     * decrypted on its own with the private key, and the plaintext pieces are joined before
     * turning into text.
     */
    public static String rsaDecode(String content) {
        String priKey = "YOUR_RSA_PRIVATE_KEY";
        try {
            //对于内容进行Base64的解密，变为字节数组
            byte[] data = Base64.decode(content.getBytes(DEFAULT_CHARSET), Base64.NO_WRAP);
            //对私钥进行Base64解密
            byte[] privateKeyBytes = Base64.decode(priKey.getBytes(DEFAULT_CHARSET), Base64.NO_WRAP);
            //用PKCS8EncodedKeySpec包装私钥
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
            //使用KeyFactory的方法，以RSA为标准，通过getInstance和generatePrivate方法产生PrivateKey
            PrivateKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/" + "PKCS1Padding");
            //设置一个cipher对象，进行解密的过程
            cipher.init(Cipher.DECRYPT_MODE, key);
            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                // Slices must line up with whole ciphertext blocks, so a 384-byte input is
                // decrypted as three 128-byte blocks.
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            out.close();


            // Decoding only after all blocks are joined keeps a multi-byte UTF-8 character that
            // spans two blocks intact.
            return new String(decryptedData, DEFAULT_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Triple DES in CBC mode: DESedeKeySpec needs at least 24 key bytes and uses the first 24, and
     * the IV must be 8 bytes, the cipher's block size; a shorter key or a wrong IV length throws,
     * and the method returns null.
     */
    public static String desEncode(String secretKey, String initVector, String content) {
        try {
            // Despite its name this holds UTF-8, the same charset desDecode uses, so both sides
            // turn key, IV and text into identical bytes.
            Charset ASCII = Charset.forName("UTF-8");
            DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes(ASCII));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            SecretKey key = keyFactory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes(ASCII));
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            // PKCS5Padding pads the input to a multiple of 8 bytes, so e.g. 10 bytes of text give
            // 16 bytes of ciphertext before Base64.
            byte[] encrypted = cipher.doFinal(content.getBytes(ASCII));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String desDecode(String secretKey, String initVector, String content) {
        // Null or empty input short-circuits to an empty string, unlike the other failures here,
        // which return null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            byte[] decodeBase64 = android.util.Base64.decode(content, android.util.Base64.NO_WRAP);
            DESedeKeySpec keySpec = new DESedeKeySpec(secretKey.getBytes(DEFAULT_CHARSET));
            final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
            final SecretKey key = keyFactory.generateSecret(keySpec);
            final Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            final IvParameterSpec iv = new IvParameterSpec(initVector.getBytes(DEFAULT_CHARSET));
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            decodeBase64 = cipher.doFinal(decodeBase64);
            return new String(decodeBase64, DEFAULT_CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Expects data-URI style text such as "data:image/png;base64,<data>" and decodes the second
     * comma-separated part; input with no comma throws inside the try, and bytes that are no image
     * make BitmapFactory return null, so both give null.
     */
    public static Bitmap stringToBitmap(String string) {
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            String[] tempStr = string.split(",");
            bitmapArray = android.util.Base64.decode(tempStr[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
