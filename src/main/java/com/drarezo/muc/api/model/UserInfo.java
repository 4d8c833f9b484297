package com.drarezo.muc.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user as the user center returns it at login.
 */
public class UserInfo implements Parcelable {
    private String uid;
    private String empId;
    private String name;
    private String nameEn;
    private String mobile;
    private String email;
    private String address;
    private String gender;
    private String employeeNumber;
    private String headPhoto;
    private List<UserDeptInfo> userDeptInfoList;

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        uid = in.readString();
        empId = in.readString();
        name = in.readString();
        nameEn = in.readString();
        mobile = in.readString();
        email = in.readString();
        address = in.readString();
        gender = in.readString();
        employeeNumber = in.readString();
        headPhoto = in.readString();
        userDeptInfoList = in.createTypedArrayList(UserDeptInfo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(empId);
        dest.writeString(name);
        dest.writeString(nameEn);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(address);
        dest.writeString(gender);
        dest.writeString(employeeNumber);
        dest.writeString(headPhoto);
        dest.writeTypedList(userDeptInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /** Gender "1" is male, "2" female (as the user center sends it). */
    public boolean isMale() {
        return "1".equals(gender);
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public List<UserDeptInfo> getUserDeptInfoList() {
        return userDeptInfoList;
    }

    public void setUserDeptInfoList(List<UserDeptInfo> userDeptInfoList) {
        this.userDeptInfoList = userDeptInfoList;
    }
}
