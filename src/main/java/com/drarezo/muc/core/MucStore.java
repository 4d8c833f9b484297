/*
 * Persists the SDK's account state as string key-value rows in an ORMLite table reached through
 * MucDbHelper: login info and user detail as Gson JSON, the account, the MdCipher-encrypted
 * password, the token password and the IDM info. The private query, save and remove helpers do the
 * database work and may throw SQLException; every public method catches exceptions, logs most of
 * them, and returns null or does nothing on failure. Login info is written only when it passes
 * isValidLoginInfo, and writing it also saves its token password for auto-login.
 */
package com.drarezo.muc.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.drarezo.IReport;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.IdmInfo;
import com.drarezo.muc.api.model.LoginInfo;
import com.drarezo.muc.api.model.UserDetail;
import com.drarezo.muc.core.db.MucDbHelper;
import com.drarezo.muc.core.db.MucInfo;
import com.drarezo.util.AlgorithmUtils;

import java.sql.SQLException;

public class MucStore {
    /**
     * Row ids under which the values are kept in the key-value table.
     */
    private static final String LAST_LOGIN_INFO = "last_login_info";
    private static final String LAST_USER_DETAIL = "last_user_detail";
    private static final String LAST_ACCOUNT = "last_account";
    private static final String LAST_PW = "last_pw";
    private static final String LAST_AUTO_PW = "last_auto_pw";
    private static final String LAST_IDM = "last_idm";
    private static final String SP_USER_KEY = "loginUser";

    /**
     * Invalid info is not saved; when the SDK's context implements IReport it gets an
     * IllegalArgumentException saying whether the info was null, lacked user info, or had user
     * info without uid or empId. A token password, when present, is saved for auto-login.
     */
    public static void storeLoginInfo(LoginInfo loginInfo) {
        try {
            if (MucStore.isValidLoginInfo(loginInfo)) {
                MLog.i("storeLoginInfo");
                MucStore.save(LAST_LOGIN_INFO, new Gson().toJson(loginInfo));
                if (loginInfo.getTokenPwdInfo() != null) {
                    MucStore.storeAutoPassword(loginInfo.getTokenPwdInfo().getTokenPwd());
                }
            } else if (MucSdk.getInstance().getContext() instanceof IReport) {
                ((IReport) MucSdk.getInstance().getContext()).reportException(new IllegalArgumentException("Invalid login info : "
                        + (loginInfo == null ? "null" : (loginInfo.getUserInfo() == null ? "user info missing" : "user info incomplete"))));
            }
            // Only report whether the login info was stored; it holds tokens
            MLog.i("testMucStore:" + (MucStore.query(LAST_LOGIN_INFO) != null));
        } catch (Exception e) {
            MLog.e("storeLoginInfo fail");
            MLog.e(e);
        }
    }

    public static void storeIdmInfo(String idmInfo) {
        try {
            save(LAST_IDM, idmInfo);
        } catch (Exception ignore) {
        }
    }

    /**
     * Returns the stored string, or null when no row has this key.
     */
    private static String query(String key) throws SQLException {
        MucInfo info = MucDbHelper.getHelper().getMucDao().queryForId(key);
        return info != null ? info.getValue() : null;
    }

    /**
     * createOrUpdate inserts a new row or overwrites the one with the same key; the result is true
     * when a row changed.
     */
    private static boolean save(String key, String value) throws SQLException {
        MucInfo info = new MucInfo(key, value);
        Dao.CreateOrUpdateStatus status = MucDbHelper.getHelper().getMucDao().createOrUpdate(info);
        return status.getNumLinesChanged() > 0;
    }

    /**
     * Deletes the keys one at a time; an exception stops the deletes that remain.
     */
    private static void remove(String... key) throws SQLException {
        for (String k : key) {
            MucDbHelper.getHelper().getMucDao().deleteById(k);
        }
    }

    private static boolean isValidLoginInfo(LoginInfo loginInfo) {
        return loginInfo != null && loginInfo.getUserInfo() != null
                && !TextUtils.isEmpty(loginInfo.getUserInfo().getUid())
                && !TextUtils.isEmpty(loginInfo.getUserInfo().getEmpId());
    }

    /**
     * An empty or null token password is ignored, so any earlier one stays.
     */
    private static void storeAutoPassword(String password) {
        try {
            if (!TextUtils.isEmpty(password)) {
                MLog.i("storeAutoPassword");
                MucStore.save(LAST_AUTO_PW, password);
            }
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public static void storeUserInfo(UserDetail userDetail) {
        try {
            MLog.i("storeUserInfo");
            MucStore.save(LAST_USER_DETAIL, new Gson().toJson(userDetail));
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Null when no profile is stored, since Gson returns null for null input, or when parsing
     * fails.
     */
    public static UserDetail userInfo() {
        try {
            return new Gson().fromJson(query(LAST_USER_DETAIL), UserDetail.class);
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }

    /**
     * A missing row and unreadable JSON both give null and an error log.
     */
    public static LoginInfo lastLoginInfo() {
        LoginInfo login = null;
        try {
            login = new Gson().fromJson(MucStore.query(LAST_LOGIN_INFO), LoginInfo.class);
        } catch (Exception e) {
            MLog.e(e);
        }

        if (login == null) {
            MLog.e("lastLoginInfo login == null");
            return null;
        }

        return login;
    }

    public static void storeLastAccount(String account) {
        try {
            MucStore.save(LAST_ACCOUNT, account);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public static String lastAccount() {
        try {
            return MucStore.query(LAST_ACCOUNT);
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }

    /**
     * Removes both passwords but keeps the account, login info, user detail and IDM info.
     */
    public static void clearPW() {
        try {
            remove(LAST_PW, LAST_AUTO_PW);
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Removes login info, user detail and both passwords; the last account and IDM info stay. Any
     * failure is ignored without a log.
     */
    public static void clearLoginInfo() {
        try {
            // Log the caller's stack trace
            MLog.e(new RuntimeException("clearLoginInfo"));
            remove(LAST_LOGIN_INFO, LAST_USER_DETAIL, LAST_PW, LAST_AUTO_PW);
        } catch (Exception ignore) {
        }
    }

    public static IdmInfo lastIdmInfo() {
        try {
            // An empty string, which logout stores, counts as no IDM info.
            String json = query(LAST_IDM);
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, IdmInfo.class);
            }
        } catch (Exception e) {
            MLog.e(e);
        }
        return null;
    }

    public static String lastAutoPassword() {
        try {
            return MucStore.query(LAST_AUTO_PW);
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }

    /**
     * Stored MdCipher-encrypted; lastPassword reverses it.
     */
    public static void storePassword(String password) {
        try {
            MLog.i("storePassword");
            MucStore.save(LAST_PW, AlgorithmUtils.MdCipher.encryptString(password));
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    public static String lastPassword() {
        try {
            String enPw = MucStore.query(LAST_PW);
            return AlgorithmUtils.MdCipher.decryptString(enPw);
        } catch (Exception e) {
            MLog.e(e);
            return null;
        }
    }
}
