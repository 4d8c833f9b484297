package com.drarezo.imfile.db;

public class IMFileStateInfo {
}
