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
    /** Full path of the department, from the top of the organisation down. */
    private String deptNamePath;
    private String positionName;

    public UserDeptInfo() {
    }

    protected UserDeptInfo(Parcel in) {
        deptId = in.readString();
        deptName = in.readString();
        deptNamePath = in.readString();
        positionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deptId);
        dest.writeString(deptName);
        dest.writeString(deptNamePath);
        dest.writeString(positionName);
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

    public String getDeptNamePath() {
        return deptNamePath;
    }

    public void setDeptNamePath(String deptNamePath) {
        this.deptNamePath = deptNamePath;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
