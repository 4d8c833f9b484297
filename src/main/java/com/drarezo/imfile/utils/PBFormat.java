package com.drarezo.imfile.utils;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * One-line text of a protobuf message or builder for the logs.
 */
public final class PBFormat {

    private PBFormat() {
    }

    public static String format(MessageLiteOrBuilder message) {
        if (message == null) {
            return "null";
        }
        return String.valueOf(message).replace('\n', ' ');
    }
}
