package com.drarezo.im.api.model;

import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One part of a rich-text message body (a JSON array of parts): text, image (fileKey/taskId, size), at or a quoted message.
 */
public class ElementRichText extends Element implements Serializable {

    private String type;
    private String text;
    private String id;
    private String fileKey;
    private String taskId;
    /** Bucket of an image part stored on the file5 server (numeric string). */
    private String bucketId;
    private String fName;
    /** Font size of a card text part (sp), null when the body gives none. */
    private Integer fSize;
    private int width;
    private int height;
    private String quote;
    private String quoteText;
    private String showText;
    private boolean recall;
    private boolean v5;
    private String appkey;
    private String fId;
    private String mid;
    private int srcType;
    private int srcSubType;
    private long timestamp;
    /** Body of the quoted source message when it is not plain text (rebuilt from srcType/srcSubType). */
    private JsonElement body;
    /** Position among the image parts of the message; set after parsing, not sent. */
    private transient int index;

    public ElementRichText() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Integer getFSize() {
        return fSize;
    }

    public void setFSize(Integer fSize) {
        this.fSize = fSize;
    }

    public String getFName() {
        return fName;
    }

    public void setFName(String fName) {
        this.fName = fName;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getQuoteText() {
        return quoteText;
    }

    public void setQuoteText(String quoteText) {
        this.quoteText = quoteText;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean isRecall() {
        return recall;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    public boolean isV5() {
        return v5;
    }

    public void setV5(boolean v5) {
        this.v5 = v5;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getFId() {
        return fId;
    }

    public void setFId(String fId) {
        this.fId = fId;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public int getSrcSubType() {
        return srcSubType;
    }

    public void setSrcSubType(int srcSubType) {
        this.srcSubType = srcSubType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public JsonElement getBody() {
        return body;
    }

    public void setBody(JsonElement body) {
        this.body = body;
    }
}
