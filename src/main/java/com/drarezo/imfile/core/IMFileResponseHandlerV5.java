package com.drarezo.imfile.core;

public class IMFileResponseHandlerV5 {
}
