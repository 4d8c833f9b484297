package com.branoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/** A user of the org directory in one department (table OrganizationUserTable). */
@DatabaseTable(tableName = "OrganizationUserTable")
public class OrganizationUser extends BaseOrganizationUser {
    /** The user's rows in other departments, filled for a main-position user. */
    private transient List<OrganizationUser> otherPositions;
    /** Private remark of the login user about this user (ContactUserMap extras). */
    private String privateExtras;
    /** Free slot for the screens (e.g. star flag). */
    private transient Object tag;

    public OrganizationUser() {
        super();
    }

    public OrganizationUser(Parcel in) {
        super(in);
        privateExtras = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(privateExtras);
    }

    public static final Parcelable.Creator<OrganizationUser> CREATOR = new Parcelable.Creator<OrganizationUser>() {
        @Override public OrganizationUser createFromParcel(Parcel source) { return new OrganizationUser(source); }
        @Override public OrganizationUser[] newArray(int size) { return new OrganizationUser[size]; }
    };

    /** A copy made through a Parcel; other positions and tag are not copied. */
    public OrganizationUser deepClone() {
        Parcel p = Parcel.obtain();
        try {
            writeToParcel(p, 0);
            p.setDataPosition(0);
            return new OrganizationUser(p);
        } finally {
            p.recycle();
        }
    }

    /** A user is in a valid state when the account is not disabled (empStatus "0" or "-1" means off). */
    public boolean isValidState() {
        String s = getEmpstatus();
        return !isRemoved() && (s == null || !(s.equals("0") || s.equals("-1")));
    }

    public List<OrganizationUser> getOtherPositions() { return otherPositions; }
    public void setOtherPositions(List<OrganizationUser> otherPositions) { this.otherPositions = otherPositions; }
    public String getPrivateExtras() { return privateExtras; }
    public void setPrivateExtras(String privateExtras) { this.privateExtras = privateExtras; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
}
