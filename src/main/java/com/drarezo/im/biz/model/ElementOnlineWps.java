/*
 * Serializable model for an online document element. Name, size and creation time each read a
 * primary field and fall back to an alternate one when the primary is null, so data carrying
 * either field set reads the same.
 */
package com.drarezo.im.biz.model;

import java.io.Serializable;

public class ElementOnlineWps implements Serializable{

    private String fileName;
    private Long fileSize;
    public String fName;
    private Long fSize;

    private Long expiredDay;

    /**
     * When createTime is null, expiredDay is returned in its place.
     */
    public Long getCreateTime() {
        if(null == createTime){
            return expiredDay;
        }
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    private Long createTime;
    public String fileKey;
    public String fileWpsId;
    public String fid;

    public String getFileName() {
        if(null == fileName){
            return fName;
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileSize() {
        if(null == fileSize){
            return fSize;
        }
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }
}
