package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

/**
 * Base of the legacy (v4) file-transfer events posted on the default EventBus: the task id and its
 * stored transfer state.
 */
public class FileEvent {
    public final String taskId;
    public final FileStateInfo fileStateInfo;

    public FileEvent(String taskId, FileStateInfo fileStateInfo) {
        this.taskId = taskId;
        this.fileStateInfo = fileStateInfo;
    }

    public String getTaskId() {
        return taskId;
    }

    public FileStateInfo getFileStateInfo() {
        return fileStateInfo;
    }
}
