package com.drarezo.im.api.type;

/**
 * Marker strings a session created locally carries in its extra column instead of a JSON map.
 */
public enum SessionInitExtraType {
    CREATE("create");

    private final String value;

    SessionInitExtraType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * True when extra is one of the local markers.
     */
    public static boolean inLocalExtra(String extra) {
        for (SessionInitExtraType type : values()) {
            if (type.value.equals(extra)) {
                return true;
            }
        }
        return false;
    }
}
