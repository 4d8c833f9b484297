/*
 * Extension data sent with a test file message from the IM demo screen.
 */
package com.drarezo.dev.uikit.model;

public class ExFileInfo {
    private String fileName;
    private String filePath;
    private long fileSize;
    private String textField;
    private String taskId;

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public long getFileSize() { return fileSize; }

    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public String getTextField() { return textField; }

    public void setTextField(String textField) { this.textField = textField; }

    public String getTaskId() { return taskId; }

    public void setTaskId(String taskId) { this.taskId = taskId; }
}
