package com.drarezo.imfile.api.request;

import com.drarezo.imfile.api.listenter.IDownloadListener;

import java.util.List;

/**
 * A download over the file server's TCP protocol.
 */
public interface ITcpDownloadRequest extends IMFileRequest {
    String getFilePath();

    /** True when only a thumbnail is fetched. */
    boolean isThumRequest();

    List<IDownloadListener> getListeners();
}
