/*
 * A red-packet cover: its code, name and images (preview, full cover, top of the packet, chat
 * bubble); isRecommend is 1 for the server's recommended cover. Passed between screens as a
 * Parcelable and kept as JSON for "last used cover".
 */
package com.branoro.luckymoney.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LMCoverInfo implements Parcelable {
    private String code;
    private String name;
    private String previewUrl;
    private String coverFullUrl;
    private String coverUrl;
    private String topUrl;
    private String bubbleUrl;
    private int isRecommend;

    public LMCoverInfo() {
    }

    protected LMCoverInfo(Parcel in) {
        code = in.readString();
        name = in.readString();
        previewUrl = in.readString();
        coverFullUrl = in.readString();
        coverUrl = in.readString();
        topUrl = in.readString();
        bubbleUrl = in.readString();
        isRecommend = in.readInt();
    }

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPreviewUrl() { return previewUrl; }
    public void setPreviewUrl(String previewUrl) { this.previewUrl = previewUrl; }
    public String getCoverFullUrl() { return coverFullUrl; }
    public void setCoverFullUrl(String coverFullUrl) { this.coverFullUrl = coverFullUrl; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getTopUrl() { return topUrl; }
    public void setTopUrl(String topUrl) { this.topUrl = topUrl; }
    public String getBubbleUrl() { return bubbleUrl; }
    public void setBubbleUrl(String bubbleUrl) { this.bubbleUrl = bubbleUrl; }
    public int getIsRecommend() { return isRecommend; }
    public void setIsRecommend(int isRecommend) { this.isRecommend = isRecommend; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(previewUrl);
        dest.writeString(coverFullUrl);
        dest.writeString(coverUrl);
        dest.writeString(topUrl);
        dest.writeString(bubbleUrl);
        dest.writeInt(isRecommend);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LMCoverInfo> CREATOR = new Creator<LMCoverInfo>() {
        @Override
        public LMCoverInfo createFromParcel(Parcel in) {
            return new LMCoverInfo(in);
        }

        @Override
        public LMCoverInfo[] newArray(int size) {
            return new LMCoverInfo[size];
        }
    };
}
