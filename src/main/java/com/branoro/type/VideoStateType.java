package com.branoro.type;

/** State of a chat video file: present, downloading, missing, expired or not allowed. */
public enum VideoStateType {
    EXIST, DOWNLOAD, NO_EXIST, OUT_OF_DATE, FILE_NO_PERMISSION
}
