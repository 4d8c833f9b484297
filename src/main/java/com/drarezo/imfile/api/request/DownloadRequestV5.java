package com.drarezo.imfile.api.request;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.listenter.IDownloadListener;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.impl.FileKeyHelper;
import com.drarezo.imfile.utils.AccessKeyHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A v5 download of fileKey (or its thumbnail level thum) into filePath. Its id is the file key
 * actually fetched: the thumbnail's key when thum > 0.
 */
public class DownloadRequestV5 implements ITcpDownloadRequest {
    private final From from;
    private final String filekey;
    private String fileName;
    private String filePath;
    private final int thum;
    private final Object tag;
    private final List<IDownloadListener> listeners;
    private Bucket bucket;
    private long doneTimestamp;

    public DownloadRequestV5(From from, String filekey, String fileName, String filePath, int thum, Object tag, List<IDownloadListener> listeners) {
        this.from = from;
        this.filekey = filekey;
        this.fileName = fileName;
        this.filePath = filePath;
        this.thum = thum;
        this.tag = tag;
        this.listeners = listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    @Override
    public String getId() {
        return thum > 0 ? FileKeyHelper.getThumFileKey(filekey, thum) : filekey;
    }

    /** The key fetched from the server (the thumbnail's key for a thumbnail). */
    public String getFilekey() {
        return getId();
    }

    public String getOriginFileKey() {
        return filekey;
    }

    public From getFrom() {
        return from;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getThum() {
        return thum;
    }

    @Override
    public boolean isThumRequest() {
        return thum > 0;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public List<IDownloadListener> getListeners() {
        return listeners;
    }

    public synchronized void addListener(IDownloadListener listener) {
        listeners.add(listener);
    }

    public Bucket getBucket() {
        if (bucket == null) bucket = FileSDK.getBucket(from == null ? From.IM : from);
        return bucket;
    }

    public void setBucket(Bucket bucket) {
        this.bucket = bucket;
    }

    public String getAccessKey(int accessTime) {
        return AccessKeyHelper.getAccessKey(getBucket(), getFilekey(), accessTime);
    }

    @Override
    public void setDoneTimestamp(long timestamp) {
        doneTimestamp = timestamp;
    }

    public long getDoneTimestamp() {
        return doneTimestamp;
    }
}
