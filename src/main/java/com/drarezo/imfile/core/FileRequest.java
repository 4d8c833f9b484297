package com.drarezo.imfile.core;

public class FileRequest {
}
