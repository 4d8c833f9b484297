/*
 * Parcelable wrapper around a single boolean privilege flag.
 */
package com.drarezo.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckPriviledgeResult implements Parcelable {
    boolean priviledge;

    public boolean isPriviledge() {
        return priviledge;
    }

    public void setPriviledge(boolean priviledge) {
        this.priviledge = priviledge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, true as 1 and false as 0. The Parcel constructor treats
        // any non-zero byte as true, so writer and reader must stay in step.
        dest.writeByte(this.priviledge ? (byte) 1 : (byte) 0);
    }

    public CheckPriviledgeResult() {
    }

    protected CheckPriviledgeResult(Parcel in) {
        this.priviledge = in.readByte() != 0;
    }

    /**
     * Static Creator that Android calls to rebuild instances and typed arrays.
     */
    public static final Parcelable.Creator<CheckPriviledgeResult> CREATOR = new Parcelable.Creator<CheckPriviledgeResult>() {
        @Override
        public CheckPriviledgeResult createFromParcel(Parcel source) {
            return new CheckPriviledgeResult(source);
        }

        @Override
        public CheckPriviledgeResult[] newArray(int size) {
            return new CheckPriviledgeResult[size];
        }
    };
}
