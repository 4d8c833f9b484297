package com.drarezo.imfile.api;

import com.drarezo.imfile.api.request.HttpUploadRequest;

/**
 * Uploads a file over HTTP; returns the file key the server stored it under.
 */
public interface IHttpUploader {
    String upload(HttpUploadRequest request) throws Exception;
}
