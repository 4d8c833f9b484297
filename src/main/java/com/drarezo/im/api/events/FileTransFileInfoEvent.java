package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

public class FileTransFileInfoEvent extends FileEvent {
    public FileTransFileInfoEvent(String taskId, FileStateInfo fileStateInfo) {
        super(taskId, fileStateInfo);
    }
}
