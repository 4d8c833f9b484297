package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

public class FileTransProcessEvent extends FileEvent {
    public FileTransProcessEvent(String taskId, FileStateInfo fileStateInfo) {
        super(taskId, fileStateInfo);
    }
}
