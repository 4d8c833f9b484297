/*
 * mc://, mcwallet:// or mccloud:// content: the option and the other query parameters.
 */
package com.branoro.brcode.result;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class MideaParsedResult extends ParsedResult {
    private final String option;
    private final Map<String, String> value = new LinkedHashMap<>();

    public MideaParsedResult(ParsedResultType type, String text) {
        super(type, text);
        Uri uri = Uri.parse(text);
        String opt = null;
        for (String name : uri.getQueryParameterNames()) {
            if ("option".equals(name)) {
                opt = uri.getQueryParameter(name);
            } else {
                value.put(name, uri.getQueryParameter(name));
            }
        }
        option = opt == null ? "" : opt;
    }

    public String getOption() {
        return option;
    }

    public Map<String, String> getValue() {
        return value;
    }
}
