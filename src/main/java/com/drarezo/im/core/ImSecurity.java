package com.drarezo.im.core;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.api.utils.Md5Util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Names and passwords of the IM databases and the legacy request encryption. Passwords are
 * derived from the user, the package and the key material AndroidManager assembles (r123, emk);
 * a user database keeps the password it was created with, stored in the common settings.
 */
public final class ImSecurity {

    private ImSecurity() {
    }

    /**
     * The current user's database file: im_{empId}.db.
     */
    public static String getUserDbName() {
        return String.format("im_%s.db", MIMClient.getEmpId());
    }

    /**
     * The current user's database password: the stored one, or a new one derived from the emp id
     * and stored for the next time.
     */
    public static String getUserDbPwd() {
        String key = String.format(Locale.getDefault(), ImConstants.COMMON_USER_DB_PWD, MIMClient.getEmpId());
        String pwd = SettingManager.get().getLocalCommon(key);
        if (ImTextUtils.isEmpty(pwd)) {
            pwd = getUserDbPwd(MIMClient.getEmpId(), AndroidManager.get().packageName());
            SettingManager.get().saveLocalCommon(key, pwd);
        }
        return pwd;
    }

    public static String getUserDbPwd(String user, String packageName) {
        return Md5Util.getMd5(user + "@" + packageName + AndroidManager.get().r123());
    }

    /**
     * Password of the shared database (im_common.db).
     */
    public static String getCommonDbPwd() {
        return Md5Util.getMd5(AndroidManager.get().packageName() + AndroidManager.get().r123());
    }

    /**
     * Encrypts a legacy request body with AES, keyed by the MD5 of emk.
     */
    public static byte[] encrypt4IM(byte[] bytes) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(AndroidManager.get().emk().getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(bytes);
    }
}
