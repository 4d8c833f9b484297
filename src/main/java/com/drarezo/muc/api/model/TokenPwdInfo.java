package com.drarezo.muc.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The token password the server hands out at login, used for the next automatic login.
 */
public class TokenPwdInfo implements Parcelable {
    private String tokenPwd;

    public TokenPwdInfo() {
    }

    protected TokenPwdInfo(Parcel in) {
        tokenPwd = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tokenPwd);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TokenPwdInfo> CREATOR = new Creator<TokenPwdInfo>() {
        @Override
        public TokenPwdInfo createFromParcel(Parcel in) {
            return new TokenPwdInfo(in);
        }

        @Override
        public TokenPwdInfo[] newArray(int size) {
            return new TokenPwdInfo[size];
        }
    };

    public String getTokenPwd() {
        return tokenPwd;
    }

    public void setTokenPwd(String tokenPwd) {
        this.tokenPwd = tokenPwd;
    }
}
