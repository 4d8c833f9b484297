package com.branoro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared to a chat or outside: title, subtitle, action with widget id/extra, url and
 * image. actionType and shareRange tell the share sheet what to offer; sid the session it came from.
 */
public class ShareInfo implements Parcelable {
    private String title;
    private String subTitle;
    private String action;
    private String widgetId;
    private String widgetExtra;
    private String url;
    private String imageUrl;
    private int actionType;
    private String sendJid;
    private int shareRange;
    private String sid;
    private String sharePageTitle;

    public ShareInfo(String title, String subTitle, String action, String widgetId, String widgetExtra, String url,
                     String imageUrl, int actionType, String sendJid) {
        this(title, subTitle, action, widgetId, widgetExtra, url, imageUrl, actionType, sendJid, 0, null);
    }

    public ShareInfo(String title, String subTitle, String action, String widgetId, String widgetExtra, String url,
                     String imageUrl, int actionType, String sendJid, int shareRange, String sid) {
        this.title = title;
        this.subTitle = subTitle;
        this.action = action;
        this.widgetId = widgetId;
        this.widgetExtra = widgetExtra;
        this.url = url;
        this.imageUrl = imageUrl;
        this.actionType = actionType;
        this.sendJid = sendJid;
        this.shareRange = shareRange;
        this.sid = sid;
    }

    protected ShareInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readInt(), in.readString(), in.readInt(), in.readString());
        sharePageTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(action);
        dest.writeString(widgetId);
        dest.writeString(widgetExtra);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeInt(actionType);
        dest.writeString(sendJid);
        dest.writeInt(shareRange);
        dest.writeString(sid);
        dest.writeString(sharePageTitle);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override public ShareInfo createFromParcel(Parcel in) { return new ShareInfo(in); }
        @Override public ShareInfo[] newArray(int size) { return new ShareInfo[size]; }
    };

    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getAction() { return action; }
    public String getWidgetId() { return widgetId; }
    public String getWidgetExtra() { return widgetExtra; }
    public String getUrl() { return url; }
    public String getImageUrl() { return imageUrl; }
    public int getActionType() { return actionType; }
    public String getSendJid() { return sendJid; }
    public int getShareRange() { return shareRange; }
    public String getSid() { return sid; }
    public String getSharePageTitle() { return sharePageTitle; }
    public void setSharePageTitle(String sharePageTitle) { this.sharePageTitle = sharePageTitle; }
}
