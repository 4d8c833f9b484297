package com.drarezo.imfile.api.model;

public class FileTaskInfo {
}
