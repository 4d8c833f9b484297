/*
 * Holds the unsent state of a chat input box: the draft text, and the mentioned users as three
 * separate arrays of ids, appkeys and nicknames. It also holds the display name and user info JSON
 * for an @all mention, plus a quoted message. It is Parcelable so the draft can be handed between
 * Android components. The Parcel constructor reads fields in the same order writeToParcel writes
 * them.
 */
package com.branoro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarezo.im.api.model.IMMessage;

public class ChatDraftsInfo implements Parcelable {
    private String drafts;

    private String[] atIds;
    private String[] atAppkeys;
    private String[] atNicknames;

    private String atAllDisplayName;//@全员时的显示名称
    private String atAllUserInfoJson;//@全员时的用户信息


    private IMMessage quoteMsg;  //引用消息

    public ChatDraftsInfo(IMMessage quoteMsg, String drafts) {
        this.quoteMsg = quoteMsg;
        this.drafts = drafts;
    }

    /**
     * The three arrays are stored as given, without copying or checking that their lengths agree.
     */
    public ChatDraftsInfo(IMMessage quoteMsg, String drafts, String[] atIds, String[] atAppkeys, String[] atNicknames) {
        this.quoteMsg = quoteMsg;
        this.drafts = drafts;
        this.atIds = atIds;
        this.atAppkeys = atAppkeys;
        this.atNicknames = atNicknames;
    }


    public String getDrafts() {
        return drafts;
    }

    public void setDrafts(String drafts) {
        this.drafts = drafts;
    }

    public String[] getAtIds() {
        return atIds;
    }

    public void setAtIds(String[] atIds) {
        this.atIds = atIds;
    }

    public String[] getAtAppkeys() {
        return atAppkeys;
    }

    public void setAtAppkeys(String[] atAppkeys) {
        this.atAppkeys = atAppkeys;
    }

    public String[] getAtNicknames() {
        return atNicknames;
    }

    public void setAtNicknames(String[] atNicknames) {
        this.atNicknames = atNicknames;
    }

    public String getAtAllDisplayName() {
        return atAllDisplayName;
    }

    public void setAtAllDisplayName(String atAllDisplayName) {
        this.atAllDisplayName = atAllDisplayName;
    }

    public String getAtAllUserInfoJson() {
        return atAllUserInfoJson;
    }

    public void setAtAllUserInfoJson(String atAllUserInfoJson) {
        this.atAllUserInfoJson = atAllUserInfoJson;
    }

    public IMMessage getQuoteMsg() {
        return quoteMsg;
    }

    public void setQuoteMsg(IMMessage quoteMsg) {
        this.quoteMsg = quoteMsg;
    }

    public static final Creator<ChatDraftsInfo> CREATOR = new Creator<ChatDraftsInfo>() {
        @Override
        public ChatDraftsInfo createFromParcel(Parcel source) {
            return new ChatDraftsInfo(source);
        }

        @Override
        public ChatDraftsInfo[] newArray(int size) {
            return new ChatDraftsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor. Null arrays and strings are written as null and
        // read back as null.
        dest.writeString(this.drafts);
        dest.writeStringArray(this.atIds);
        dest.writeStringArray(this.atAppkeys);
        dest.writeStringArray(this.atNicknames);
        dest.writeString(this.atAllDisplayName);
        dest.writeString(this.atAllUserInfoJson);
        // The quoted message travels through Java serialization, not as a Parcelable.
        dest.writeSerializable(this.quoteMsg);
    }

    protected ChatDraftsInfo(Parcel in) {
        this.drafts = in.readString();
        this.atIds = in.createStringArray();
        this.atAppkeys = in.createStringArray();
        this.atNicknames = in.createStringArray();
        this.atAllDisplayName = in.readString();
        this.atAllUserInfoJson = in.readString();
        // readSerializable returns Object, so the cast restores the IMMessage; a null quote comes
        // back as null.
        this.quoteMsg = (IMMessage) in.readSerializable();

    }
}
