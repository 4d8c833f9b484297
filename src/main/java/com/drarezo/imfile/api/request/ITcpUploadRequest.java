package com.drarezo.imfile.api.request;

import com.drarezo.imfile.api.listenter.IUploadListener;

import java.util.List;

/**
 * An upload over the file server's TCP protocol.
 */
public interface ITcpUploadRequest extends IMFileRequest {
    String getFilePath();

    List<IUploadListener> getListeners();

    /** Whether the server should make thumbnails of the uploaded image. */
    void setNeedThum(boolean needThum);
}
