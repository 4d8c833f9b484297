package com.branoro.map.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/** A released version of the app. */
public class VersionInfo implements Serializable, Parcelable {
    private String version;
    private int buildNo;
    private String releaseNote;
    private String downloadUrl;
    private boolean isForceUpdate;
    private boolean hasNewVersion;
    private long size;
    private String md5;
    private String bundle;

    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public int getBuildNo() { return buildNo; }
    public void setBuildNo(int buildNo) { this.buildNo = buildNo; }
    public String getReleaseNote() { return releaseNote; }
    public void setReleaseNote(String releaseNote) { this.releaseNote = releaseNote; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public boolean isForceUpdate() { return isForceUpdate; }
    public void setForceUpdate(boolean isForceUpdate) { this.isForceUpdate = isForceUpdate; }
    public boolean hasNewVersion() { return hasNewVersion; }
    public void setHasNewVersion(boolean hasNewVersion) { this.hasNewVersion = hasNewVersion; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public String getBundle() { return bundle; }
    public void setBundle(String bundle) { this.bundle = bundle; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(new Gson().toJson(this)); }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override public VersionInfo createFromParcel(Parcel in) { return new Gson().fromJson(in.readString(), VersionInfo.class); }
        @Override public VersionInfo[] newArray(int size) { return new VersionInfo[size]; }
    };
}
