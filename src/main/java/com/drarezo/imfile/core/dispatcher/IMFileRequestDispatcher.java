package com.drarezo.imfile.core.dispatcher;

public class IMFileRequestDispatcher {
}
