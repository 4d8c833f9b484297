package com.drarezo.im.api.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Transfer state of one legacy (v3/v4) file task, kept in the FileStateInfo table.
 */
@DatabaseTable(tableName = "FileStateInfo")
public class FileStateInfo implements Serializable {

    @DatabaseField(columnName = "taskId", id = true)
    private String taskId;
    @DatabaseField(columnName = "filePath")
    private String filePath;
    @DatabaseField(columnName = "fileName")
    private String fileName;
    @DatabaseField(columnName = "fileSize")
    private long fileSize;
    @DatabaseField(columnName = "fileType")
    private int fileType;
    @DatabaseField(columnName = "offset")
    private long offset;
    @DatabaseField(columnName = "process")
    private long process;
    @DatabaseField(columnName = "processF")
    private float processF;
    @DatabaseField(columnName = "transState")
    private TRANS_STATE transState;
    @DatabaseField(columnName = "error_code")
    private int error_code;
    @DatabaseField(columnName = "relate_task_id")
    private String relate_task_id;

    public FileStateInfo() {
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getProcess() {
        return process;
    }

    public void setProcess(long process) {
        this.process = process;
    }

    public float getProcessF() {
        return processF;
    }

    public void setProcessF(float processF) {
        this.processF = processF;
    }

    public TRANS_STATE getTransState() {
        return transState;
    }

    public void setTransState(TRANS_STATE transState) {
        this.transState = transState;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    /** Task id of the related (original) file that the server named for this download; may be empty. */
    public String getRelate_task_id() {
        return relate_task_id;
    }

    public void setRelate_task_id(String relate_task_id) {
        this.relate_task_id = relate_task_id;
    }
    public enum TRANS_STATE {
        NONE, WAITING, TRANSING, PAUSE, DONE, ERROR
    }
}
