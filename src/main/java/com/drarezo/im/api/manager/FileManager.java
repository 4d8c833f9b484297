package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMFile;
import com.drarezo.im.api.model.IMMessage;

/**
 * Legacy (v4) attachment transfers of messages: send, download (whole file or thumbnail), pause,
 * the stored transfer state, and clearing the downloaded files.
 */
public interface FileManager {
    static FileManager get() {
        return MIMClient.getManager(FileManager.class);
    }

    /**
     * The stored transfer state of task taskId, or null.
     */
    FileStateInfo fetchFileInfoByTaskId(String taskId);

    void sendFileReq(String toId, String filePath, IMFile.FileType transMode, int fileAction, IMMessage message);

    void downloadFile(IMMessage message, String taskId);

    void downloadThum(IMMessage message, String taskId);

    void pause(String taskId, IMMessage message);

    void clearFileCache();
}
