package com.drarezo.imfile.api;

import com.drarezo.imfile.api.request.HttpDownloadRequest;

/**
 * Downloads a file over HTTP; returns the saved file path.
 */
public interface IHttpDownloader {
    String download(HttpDownloadRequest request) throws Exception;
}
