package com.drarezo.imfile.core;

public class FileSocketClient {
}
