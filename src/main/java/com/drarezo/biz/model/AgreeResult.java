/*
 * Parcelable holder of two strings, an agree value and a privacy version, so the pair can be
 * passed between Android components.
 */
package com.drarezo.biz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AgreeResult implements Parcelable {
    private String agree;
    private String privacyVersion;

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getPrivacyVersion() {
        return privacyVersion;
    }

    public void setPrivacyVersion(String privacyVersion) {
        this.privacyVersion = privacyVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order, so adding a field means changing both places together. Null strings survive the
        // round trip.
        dest.writeString(this.agree);
        dest.writeString(this.privacyVersion);
    }

    public AgreeResult() {
    }

    protected AgreeResult(Parcel in) {
        this.agree = in.readString();
        this.privacyVersion = in.readString();
    }

    /**
     * Static Creator that Android calls to rebuild instances from a Parcel and to size typed
     * arrays.
     */
    public static final Parcelable.Creator<AgreeResult> CREATOR = new Parcelable.Creator<AgreeResult>() {
        @Override
        public AgreeResult createFromParcel(Parcel source) {
            return new AgreeResult(source);
        }

        @Override
        public AgreeResult[] newArray(int size) {
            return new AgreeResult[size];
        }
    };
}
