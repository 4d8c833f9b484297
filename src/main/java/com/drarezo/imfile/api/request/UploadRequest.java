package com.drarezo.imfile.api.request;

import com.drarezo.imfile.api.listenter.IUploadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A legacy (v4) upload of filePath to user toUid. Until the server names its task the id is the
 * file path.
 */
public class UploadRequest implements ITcpUploadRequest {
    private final String filePath;
    private final String toUid;
    private final Object tag;
    private final List<IUploadListener> listeners = new ArrayList<>();
    private boolean needThum;
    private String taskId;
    private long doneTimestamp;

    public UploadRequest(String filePath, String toUid, IUploadListener listener, Object tag) {
        this.filePath = filePath;
        this.toUid = toUid;
        this.tag = tag;
        if (listener != null) listeners.add(listener);
    }

    @Override
    public String getId() {
        return taskId != null ? taskId : filePath;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public String getToUid() {
        return toUid;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public List<IUploadListener> getListeners() {
        return listeners;
    }

    @Override
    public void setNeedThum(boolean needThum) {
        this.needThum = needThum;
    }

    public boolean getNeedThum() {
        return needThum;
    }

    @Override
    public void setDoneTimestamp(long timestamp) {
        doneTimestamp = timestamp;
    }
}
