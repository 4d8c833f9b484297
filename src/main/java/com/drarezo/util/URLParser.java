package com.drarezo.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A URL split into its part before the query, its query parameters (in order, kept as they
 * appear in the URL, i.e. encoded) and its fragment, so parameters can be set and the URL built
 * again.
 */
public class URLParser {
    private final String base;
    private final String fragment;
    private final Map<String, String> params = new LinkedHashMap<>();

    public URLParser(String url) {
        if (url == null) url = "";
        int q = url.indexOf('?');
        String query;
        if (q < 0) {
            int h = url.indexOf('#');
            // A hash route (#/... or #!/...) keeps its parameters after the hash, as when it has a query.
            if (h >= 0 && (url.startsWith("/", h + 1) || url.startsWith("!/", h + 1))) h = -1;
            base = h < 0 ? url : url.substring(0, h);
            query = "";
            fragment = h < 0 ? null : url.substring(h + 1);
        } else {
            base = url.substring(0, q);
            String rest = url.substring(q + 1);
            int h = rest.indexOf('#');
            query = h < 0 ? rest : rest.substring(0, h);
            fragment = h < 0 ? null : rest.substring(h + 1);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) params.put(pair, "");
            else params.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
    }

    /** Host name of the URL, or "" when it has none. */
    public String getHost() {
        int s = base.indexOf("://");
        if (s < 0) return "";
        int start = s + 3;
        int end = start;
        while (end < base.length() && "/#".indexOf(base.charAt(end)) < 0) end++;
        String host = base.substring(start, end);
        int at = host.lastIndexOf('@');
        if (at >= 0) host = host.substring(at + 1);
        int colon = host.indexOf(':');
        return colon < 0 ? host : host.substring(0, colon);
    }

    public String getParam(String key) {
        String v = params.get(key);
        return v == null ? null : decode(v);
    }

    /** Sets [key] to [value], URL-encoded. */
    public URLParser updateParams(String key, String value) {
        params.put(key, value == null ? "" : encode(value));
        return this;
    }

    /** Adds (or replaces) the parameter [key], URL-encoded. */
    public URLParser addParam(String key, String value) {
        return updateParams(key, value);
    }

    /** Sets [key] to [value] as given. */
    public URLParser updateParamsWithOutEncode(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    /** The URL with every parameter value URL-encoded. */
    @Override
    public String toString() {
        return build(true);
    }

    /** The URL with the parameter values as stored. */
    public String toStringWithOutEncode() {
        return build(false);
    }

    private String build(boolean encode) {
        StringBuilder sb = new StringBuilder(base);
        if (!params.isEmpty()) {
            sb.append('?');
            boolean first = true;
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!first) sb.append('&');
                first = false;
                sb.append(e.getKey()).append('=').append(encode ? encode(decode(e.getValue())) : e.getValue());
            }
        }
        if (fragment != null) sb.append('#').append(fragment);
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
