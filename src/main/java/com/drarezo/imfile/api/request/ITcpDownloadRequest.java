package com.drarezo.imfile.api.request;

public interface ITcpDownloadRequest {
}
