/*
 * Parcelable holder of a code and value string with department id and name paths, a name and a
 * sourceId. It also declares string constants for including, excluding and hiding contact
 * departments and users. Instances sort by code, then by department id path (an empty path before
 * any non-empty one), then by value.
 */
package com.branoro.rest.result;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserAccess implements Parcelable,Comparable<UserAccess>
{
    public static final String CONTACT_DEPART_INCLUDE="CONTACT_DEPART_INCLUDE";
    public static final String CONTACT_DEPART_EXCLUDE="CONTACT_DEPART_EXCLUDE";
    public static final String CONTACT_DEPART_HIDE="CONTACT_DEPART_HIDE";
    public static final String CONTACT_USER_INCLUDE="CONTACT_USER_INCLUDE";
    public static final String CONTACT_USER_EXCLUDE="CONTACT_USER_EXCLUDE";
    public static final String CONTACT_USER_HIDE="CONTACT_USER_HIDE";
    private String code;
    private String value;
    private String deptIdPath;
    private String deptNamePath;
    private String name;
    private String sourceId;

    public UserAccess() {
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDeptIdPath() {
        return deptIdPath;
    }

    public void setDeptIdPath(String deptIdPath) {
        this.deptIdPath = deptIdPath;
    }

    public String getDeptNamePath() {
        return deptNamePath;
    }

    public void setDeptNamePath(String deptNamePath) {
        this.deptNamePath = deptNamePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; changing one order
     * without the other shifts every field.
     */
    public UserAccess(Parcel in) {
        code = in.readString();
        value = in.readString();
        deptIdPath = in.readString();
        deptNamePath = in.readString();
        name = in.readString();
        sourceId = in.readString();
    }

    /**
     * The Android Parcel framework looks up this static CREATOR to rebuild single instances and
     * arrays.
     */
    public static final Creator<UserAccess> CREATOR = new Creator<UserAccess>() {
        @Override
        public UserAccess createFromParcel(Parcel in) {
            return new UserAccess(in);
        }

        @Override
        public UserAccess[] newArray(int size) {
            return new UserAccess[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(value);
        dest.writeString(deptIdPath);
        dest.writeString(deptNamePath);
        dest.writeString(name);
        dest.writeString(sourceId);
    }

    /**
     * code and value must be non-null on both sides, because compareTo is called on them directly.
     */
    @Override
    public int compareTo(UserAccess o)
    {
        int i=code.compareTo(o.code);
        if(i!=0){
            return i;
        }
        // Department paths break ties when both are non-empty; an empty path sorts before a
        // non-empty one, and two empty paths count as equal. For example, two rules with code A
        // and values 1 and 2, where neither has a path, order by value.
        if(!TextUtils.isEmpty(deptIdPath)&&!TextUtils.isEmpty(o.deptIdPath)){
            i=deptIdPath.compareTo(o.deptIdPath);
        }else {
            i=Boolean.compare(!TextUtils.isEmpty(deptIdPath),!TextUtils.isEmpty(o.deptIdPath));
        }
        if(i!=0){
            return i;
        }
        return value.compareTo(o.value);
    }
}
