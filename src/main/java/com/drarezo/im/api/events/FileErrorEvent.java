package com.drarezo.im.api.events;

import com.drarezo.im.api.model.FileStateInfo;

/**
 * A failed transfer; code is a server result code or a string resource id of the error text.
 */
public class FileErrorEvent extends FileEvent {
    public final int code;

    public FileErrorEvent(String taskId, int code, FileStateInfo fileStateInfo) {
        super(taskId, fileStateInfo);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
