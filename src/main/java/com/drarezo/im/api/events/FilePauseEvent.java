package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

public class FilePauseEvent extends FileEvent {
    public FilePauseEvent(String taskId, FileStateInfo fileStateInfo) {
        super(taskId, fileStateInfo);
    }
}
