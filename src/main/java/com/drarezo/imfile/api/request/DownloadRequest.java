package com.drarezo.imfile.api.request;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.listenter.IDownloadListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A legacy (v4) download of task taskId (thum: its thumbnail), wanted at filePath.
 */
public class DownloadRequest implements ITcpDownloadRequest {
    private final String taskId;
    private final boolean thum;
    private final IDownloadListener listener;
    private final IDownloadListener thumListener;
    private final boolean check;
    private final Object tag;
    private final String filePath;
    private long doneTimestamp;

    public DownloadRequest(String taskId, boolean thum, IDownloadListener listener, IDownloadListener thumListener, boolean check, Object tag, String filePath) {
        this.taskId = taskId;
        this.thum = thum;
        this.listener = listener;
        this.thumListener = thumListener;
        this.check = check;
        this.tag = tag;
        this.filePath = filePath;
    }

    /**
     * The request for the thumbnail task relateTaskId of this download.
     */
    public DownloadRequest createThumRequest(String relateTaskId) {
        return new DownloadRequest(relateTaskId, true, thumListener != null ? thumListener : listener, null, check, tag,
                FileSDK.getOption().getDownloadPath(String.valueOf(relateTaskId), 1));
    }

    @Override
    public String getId() {
        return taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isThum() {
        return thum;
    }

    @Override
    public boolean isThumRequest() {
        return thum;
    }

    public boolean isCheck() {
        return check;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public List<IDownloadListener> getListeners() {
        List<IDownloadListener> list = new ArrayList<>();
        if (listener != null) list.add(listener);
        return list;
    }

    @Override
    public void setDoneTimestamp(long timestamp) {
        doneTimestamp = timestamp;
    }
}
