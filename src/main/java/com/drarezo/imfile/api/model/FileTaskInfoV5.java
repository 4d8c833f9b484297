package com.drarezo.imfile.api.model;

public class FileTaskInfoV5 {
}
