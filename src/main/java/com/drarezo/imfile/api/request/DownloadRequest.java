package com.drarezo.imfile.api.request;

public class DownloadRequest {
}
