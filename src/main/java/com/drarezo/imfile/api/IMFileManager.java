package com.drarezo.imfile.api;

import com.drarezo.imfile.api.request.From;

import java.io.File;

/**
 * Legacy (v4) TCP transfers of FileSDK.
 */
public interface IMFileManager {
    void upload(From from, File file, String toUid, Object tag);

    DownloadRequestBuilder download(String taskId, Object tag);
}
