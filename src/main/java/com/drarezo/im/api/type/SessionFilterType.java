/*
 * Session list filters, each carrying a fixed int value from 0 for ALL to 4 for MIXIN_NO.
 */
package com.drarezo.im.api.type;

public enum SessionFilterType {
    ALL(0),
    UNREAD(1),
    GROUP(2),
    SERVICE_NO(3),
    MIXIN_NO(4);

    public int getValue() {
        return value;
    }

    int value;

    SessionFilterType(int value) {
        this.value = value;
    }
}
