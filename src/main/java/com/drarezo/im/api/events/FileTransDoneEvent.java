package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

public class FileTransDoneEvent extends FileEvent {
    public FileTransDoneEvent(String taskId, FileStateInfo fileStateInfo) {
        super(taskId, fileStateInfo);
    }
}
