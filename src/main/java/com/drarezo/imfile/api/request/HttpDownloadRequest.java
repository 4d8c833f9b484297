package com.drarezo.imfile.api.request;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.utils.AccessKeyHelper;

/**
 * An HTTP download of fileKey (thumbnail level thum when > 0) into saveFilePath.
 */
public class HttpDownloadRequest {
    public final From from;
    public final String fileKey;
    public final String saveFilePath;
    public final int thum;

    public HttpDownloadRequest(From from, String fileKey, String saveFilePath, int thum) {
        this.from = from;
        this.fileKey = fileKey;
        this.saveFilePath = saveFilePath;
        this.thum = thum;
    }

    public Bucket getBucket() {
        return FileSDK.getBucket(from);
    }

    public String getAccessKey(int accessTime) {
        return AccessKeyHelper.getAccessKey(getBucket(), fileKey, accessTime);
    }

    /** Server path: {HTTP_HOST}file/download */
    public String getUrl() {
        return FileSDK.HTTP_HOST + "file/download";
    }
}
