package com.drarezo.imfile.api.request;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.utils.AccessKeyHelper;

/**
 * An HTTP upload of filePath under fileKey into the bucket of from; thum asks for thumbnails.
 */
public class HttpUploadRequest {
    public final From from;
    public final String fileKey;
    public final String filePath;
    public final boolean thum;

    public HttpUploadRequest(From from, String fileKey, String filePath, boolean thum) {
        this.from = from;
        this.fileKey = fileKey;
        this.filePath = filePath;
        this.thum = thum;
    }

    public Bucket getBucket() {
        return FileSDK.getBucket(from);
    }

    public String getAccessKey(int accessTime) {
        return AccessKeyHelper.getAccessKey(getBucket(), fileKey, accessTime);
    }

    /** Server path: {HTTP_HOST}file/upload */
    public String getUrl() {
        return FileSDK.HTTP_HOST + "file/upload";
    }
}
