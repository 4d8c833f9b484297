package com.branoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** An entry of an options menu (name, icon, action); passed between screens in bundles. */
public class MenuInfo implements Serializable, Parcelable {
    private String id;
    private String name;
    private String icon;
    private int iconRes;
    private String action;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public MenuInfo() {
    }

    public MenuInfo(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    protected MenuInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        icon = in.readString();
        iconRes = in.readInt();
        action = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeInt(iconRes);
        dest.writeString(action);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<MenuInfo> CREATOR = new Creator<MenuInfo>() {
        @Override public MenuInfo createFromParcel(Parcel in) { return new MenuInfo(in); }
        @Override public MenuInfo[] newArray(int size) { return new MenuInfo[size]; }
    };
}
