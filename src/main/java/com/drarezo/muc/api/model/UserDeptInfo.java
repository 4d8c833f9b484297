package com.drarezo.muc.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One department the user belongs to.
 */
public class UserDeptInfo implements Parcelable {
    private String deptId;
    private String deptName;

    public UserDeptInfo() {
    }

    protected UserDeptInfo(Parcel in) {
        deptId = in.readString();
        deptName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deptId);
        dest.writeString(deptName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserDeptInfo> CREATOR = new Creator<UserDeptInfo>() {
        @Override
        public UserDeptInfo createFromParcel(Parcel in) {
            return new UserDeptInfo(in);
        }

        @Override
        public UserDeptInfo[] newArray(int size) {
            return new UserDeptInfo[size];
        }
    };

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
