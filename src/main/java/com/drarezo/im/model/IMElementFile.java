/*
 * Gson-mapped description of a file or video attached to an IM message, written back out through
 * IMMessage's Gson instance by both toJson and toString. Several fields are boxed so that an
 * absent JSON value stays null, and the getters turn that null into a default.
 */
package com.drarezo.im.model;

import com.google.gson.annotations.JsonAdapter;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.utils.AllToIntJsonDeserializer;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.request.From;

import java.io.Serializable;

public class IMElementFile implements Serializable {
    public long fSize;
    public String fName;
    public String coverFName;
    public String bucketId;
    public String fileKey;
    public String videoFileKey;
    /**
     * Boxed so null means not sent; read these through the getters below rather than directly.
     */
    private Long duration;
    @JsonAdapter(AllToIntJsonDeserializer.class)
    private Integer width;
    @JsonAdapter(AllToIntJsonDeserializer.class)
    private Integer height;
    private Long expiredDay;
    public Integer online;
    public String taskId;
    public String videoTaskId;
    public String appId;
    public String text;
    public String protocol;
    private Long sharefileId;
    public String _id;

    public long videoExpiredDay;


    /**
     * Gson builds objects through a no-argument constructor when one exists, so deserializing runs
     * this too, and a bucketId in the JSON then overwrites the default.
     */
    public IMElementFile() {
        this(true);
    }

    /**
     * Pass false to skip the FileSDK lookup and leave bucketId null.
     */
    public IMElementFile(boolean withBucket) {
        if (withBucket) {
            bucketId = FileSDK.getBucket(From.IM).getId();
        }
    }

    @Override
    public String toString() {
        return IMMessage.getGson().toJson(this);
    }

    public String toJson() {
        return IMMessage.getGson().toJson(this);
    }

    public int getHeight() {
        return height == null ? 0 : height;
    }

    public int getWidth() {
        return width == null ? 0 : width;
    }

    public long getDuration() {
        return duration == null ? 0 : duration;
    }

    /**
     * Unlike the other getters, a missing expiredDay reads as -1, not 0.
     */
    public long getExpiredDay() {
        return expiredDay == null ? -1 : expiredDay;
    }

    public void setExpiredDay(long expiredDay) {
        this.expiredDay = expiredDay;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getShareFileId() {
        return sharefileId == null ? 0 : sharefileId;
    }

    public void setShareFileId(long sharefileId) {
        this.sharefileId = sharefileId;
    }
}
