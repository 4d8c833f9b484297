/*
 * Holds the result of a login: access token, token/password info, user info, device-bind and
 * sign-unlock flags, and a login limit time. It is Parcelable so it can travel through Android
 * parcels. The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.drarezo.muc.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginInfo implements Parcelable {
    private String accessToken;
    private TokenPwdInfo tokenPwdInfo;
    private UserInfo userInfo;
    private boolean doDeviceBind;
    private boolean signUnlockEnabled;
    private int loginLimitTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public TokenPwdInfo getTokenPwdInfo() {
        return tokenPwdInfo;
    }

    public void setTokenPwdInfo(TokenPwdInfo tokenPwdInfo) {
        this.tokenPwdInfo = tokenPwdInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isDoDeviceBind() {
        return doDeviceBind;
    }

    public void setDoDeviceBind(boolean doDeviceBind) {
        this.doDeviceBind = doDeviceBind;
    }

    public boolean isSignUnlockEnabled() {
        return signUnlockEnabled;
    }

    public void setSignUnlockEnabled(boolean signUnlockEnabled) {
        this.signUnlockEnabled = signUnlockEnabled;
    }

    /**
     * Reads in the same order writeToParcel writes: a string, two parcelables, two flag bytes,
     * then the int. Changing one side without the other misaligns every later field.
     */
    protected LoginInfo(Parcel in) {
        accessToken = in.readString();
        tokenPwdInfo = in.readParcelable(TokenPwdInfo.class.getClassLoader());
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        doDeviceBind = in.readByte() != 0;
        signUnlockEnabled = in.readByte() != 0;
        loginLimitTime = in.readInt();
    }

    public int getLoginLimitTime() {
        return loginLimitTime;
    }

    public LoginInfo() {
    }

    /**
     * A login counts as automatic when no TokenPwdInfo is present. For example, a LoginInfo made
     * with the no-arg constructor reports true until setTokenPwdInfo receives a non-null value.
     */
    public boolean isAutoLogin() {
        return tokenPwdInfo == null;
    }

    public void setLoginLimitTime(int loginLimitTime) {
        this.loginLimitTime = loginLimitTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeParcelable(this.tokenPwdInfo, flags);
        dest.writeParcelable(this.userInfo, flags);
        // Each boolean is written as a single byte, 1 or 0, and is read back as true for any
        // non-zero byte.
        dest.writeByte(this.doDeviceBind ? (byte) 1 : (byte) 0);
        dest.writeByte(this.signUnlockEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.loginLimitTime);
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            return new LoginInfo(source);
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
