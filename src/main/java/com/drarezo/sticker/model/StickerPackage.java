/*
 * A sticker package as listed by the server and stored in table StickerPackage. Ids "-1" (custom
 * stickers) and "-2" (emoji) are local pseudo packages. Names and summaries may come per locale.
 */
package com.drarezo.sticker.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.drarezo.util.LocaleHelper;

import java.util.Objects;

public class StickerPackage {
    @SerializedName(value = "id", alternate = {"packageId"})
    private String id = "";
    private String lastUpdateTime;
    private String name;
    private String packUrl;
    @SerializedName(value = "bigpicUrl", alternate = {"bigPicUrl"})
    private String bigPicUrl;
    @SerializedName(value = "smallpicUrl", alternate = {"smallPicUrl"})
    private String smallPicUrl;
    private String size;
    private String summary;
    private boolean deprecated;
    private boolean userAdd;
    private int seq;
    @JsonAdapter(StickerLocaleJsonDeserializer.class)
    private StickerLocaleMap names;
    @JsonAdapter(StickerLocaleJsonDeserializer.class)
    private StickerLocaleMap summarys;
    private boolean recommend;

    public StickerPackage() {
    }

    public StickerPackage(String id) {
        this.id = id;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getLastUpdateTime() { return lastUpdateTime; }

    public void setLastUpdateTime(String lastUpdateTime) { this.lastUpdateTime = lastUpdateTime; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPackUrl() { return packUrl; }

    public void setPackUrl(String packUrl) { this.packUrl = packUrl; }

    public String getBigPicUrl() { return bigPicUrl; }

    public void setBigPicUrl(String bigPicUrl) { this.bigPicUrl = bigPicUrl; }

    public String getSmallPicUrl() { return smallPicUrl; }

    public void setSmallPicUrl(String smallPicUrl) { this.smallPicUrl = smallPicUrl; }

    public String getSize() { return size; }

    public void setSize(String size) { this.size = size; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    public boolean isDeprecated() { return deprecated; }

    public void setDeprecated(boolean deprecated) { this.deprecated = deprecated; }

    public boolean isUserAdd() { return userAdd; }

    public void setUserAdd(boolean userAdd) { this.userAdd = userAdd; }

    public int getSeq() { return seq; }

    public void setSeq(int seq) { this.seq = seq; }

    public StickerLocaleMap getNames() { return names; }

    public void setNames(StickerLocaleMap names) { this.names = names; }

    public StickerLocaleMap getSummarys() { return summarys; }

    public void setSummarys(StickerLocaleMap summarys) { this.summarys = summarys; }

    public boolean getRecommend() { return recommend; }

    public void setRecommend(boolean recommend) { this.recommend = recommend; }

    public String getDisplayName(Context context) {
        return localized(context, names, name);
    }

    public String getSummary(Context context) {
        return localized(context, summarys, summary);
    }

    private static String localized(Context context, StickerLocaleMap map, String fallback) {
        if (map != null) {
            String value = map.get(LocaleHelper.getLocale(context).toString());
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return fallback;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StickerPackage that = (StickerPackage) o;
        return deprecated == that.deprecated && userAdd == that.userAdd && seq == that.seq && recommend == that.recommend
                && Objects.equals(id, that.id) && Objects.equals(lastUpdateTime, that.lastUpdateTime)
                && Objects.equals(name, that.name) && Objects.equals(bigPicUrl, that.bigPicUrl)
                && Objects.equals(smallPicUrl, that.smallPicUrl) && Objects.equals(packUrl, that.packUrl) && Objects.equals(size, that.size)
                && Objects.equals(summary, that.summary) && Objects.equals(names, that.names) && Objects.equals(summarys, that.summarys);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
