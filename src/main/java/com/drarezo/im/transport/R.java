package com.drarezo.im.transport;

public final class R {
    private R() {
    }
}
