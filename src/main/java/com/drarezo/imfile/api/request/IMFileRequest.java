package com.drarezo.imfile.api.request;

/**
 * One file transfer request: its id (task id or file key), the caller's tag and when it finished.
 */
public interface IMFileRequest {
    String getId();

    Object getTag();

    String getFilePath();

    void setDoneTimestamp(long timestamp);
}
