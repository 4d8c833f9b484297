package com.branoro.type;

import android.os.Parcel;
import android.os.Parcelable;

/** How a wallet payment is made; crosses to the wallet process through IWallet. */
public enum PayChannelType implements Parcelable {
    Ecard;

    @Override
    public int describeContents() { return 0; }

    /** An enum value cannot change: the value written by the other side is only consumed. */
    public void readFromParcel(Parcel in) { in.readString(); }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(name()); }

    public static final Creator<PayChannelType> CREATOR = new Creator<PayChannelType>() {
        @Override public PayChannelType createFromParcel(Parcel in) { return PayChannelType.valueOf(in.readString()); }
        @Override public PayChannelType[] newArray(int size) { return new PayChannelType[size]; }
    };
}
