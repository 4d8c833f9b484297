package com.drarezo.imfile.api;

public class UploadRequestV5Builder {
}
