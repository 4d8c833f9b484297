package com.drarezo.imfile.api.request;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.listenter.IUploadListener;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.utils.AccessKeyHelper;
import com.drarezo.imfile.utils.McFileMD5;

import java.util.ArrayList;
import java.util.List;

/**
 * A v5 upload of filePath under fileKey into the bucket of from. Its id is the file key.
 */
public class UploadRequestV5 implements ITcpUploadRequest {
    private final From from;
    private final String filekey;
    private final String filePath;
    private final Object tag;
    private final List<IUploadListener> listeners;
    private Bucket bucket;
    private boolean needThum;
    private String md5;
    private long doneTimestamp;

    public UploadRequestV5(From from, String filekey, String filePath, Object tag, List<IUploadListener> listeners) {
        this.from = from;
        this.filekey = filekey;
        this.filePath = filePath;
        this.tag = tag;
        this.listeners = listeners == null ? new ArrayList<>() : new ArrayList<>(listeners);
    }

    @Override
    public String getId() {
        return filekey;
    }

    public String getFilekey() {
        return filekey;
    }

    public From getFrom() {
        return from;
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
    public List<IUploadListener> getListeners() {
        return listeners;
    }

    public synchronized void addListener(IUploadListener listener) {
        listeners.add(listener);
    }

    @Override
    public void setNeedThum(boolean needThum) {
        this.needThum = needThum;
    }

    public boolean getNeedThum() {
        return needThum;
    }

    public synchronized String getMd5() {
        if (md5 == null) md5 = McFileMD5.fileMd5(filePath);
        return md5;
    }

    public Bucket getBucket() {
        if (bucket == null) bucket = FileSDK.getBucket(from == null ? From.IM : from);
        return bucket;
    }

    public void setBucket(Bucket bucket) {
        this.bucket = bucket;
    }

    public String getAccessKey(int accessTime) {
        return AccessKeyHelper.getAccessKey(getBucket(), filekey, accessTime);
    }

    @Override
    public void setDoneTimestamp(long timestamp) {
        doneTimestamp = timestamp;
    }

    public long getDoneTimestamp() {
        return doneTimestamp;
    }
}
