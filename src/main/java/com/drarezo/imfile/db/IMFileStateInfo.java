package com.drarezo.imfile.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * State of one v5 file transfer, by file key: where the file is, its size and checksum, and the last error.
 */
@DatabaseTable(tableName = "IMFileStateInfo")
public class IMFileStateInfo implements Serializable {

    @DatabaseField(columnName = "filekey", id = true)
    private String fileKey;
    @DatabaseField(columnName = "fileName")
    private String fileName;
    @DatabaseField(columnName = "filePath")
    private String filePath;
    @DatabaseField(columnName = "fileSize")
    private long fileSize;
    @DatabaseField(columnName = "md5")
    private String md5;
    @DatabaseField(columnName = "expiredDay")
    private long expiredDay;
    @DatabaseField(columnName = "errorCode")
    private int errorCode;

    public IMFileStateInfo() {
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getExpiredDay() {
        return expiredDay;
    }

    public void setExpiredDay(long expiredDay) {
        this.expiredDay = expiredDay;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
