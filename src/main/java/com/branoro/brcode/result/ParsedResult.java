/*
 * Scanned text with its kind.
 */
package com.branoro.brcode.result;

public class ParsedResult {
    private final ParsedResultType type;
    private final String text;

    public ParsedResult(ParsedResultType type, String text) {
        this.type = type;
        this.text = text;
    }

    public ParsedResultType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    /** What to show the user. */
    public String getDisplayResult() {
        return text;
    }
}
