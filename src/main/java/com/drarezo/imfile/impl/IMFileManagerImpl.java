package com.drarezo.imfile.impl;

public class IMFileManagerImpl {
}
