package com.drarezo.imfile;

public class RxFileBus {
}
