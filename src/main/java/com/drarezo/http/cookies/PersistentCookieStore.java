package com.drarezo.http.cookies;

import com.drarezo.util.McPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by host, kept in memory and in the "cookie_store" preferences (one string set of
 * Set-Cookie texts per host), so they survive a restart. Expired cookies are dropped on read.
 */
public class PersistentCookieStore {
    private static final String STORE = "cookie_store";
    private final Map<String, Map<String, Cookie>> cookies = new ConcurrentHashMap<>();
    private final McPreferences prefs;

    public PersistentCookieStore() {
        prefs = McPreferences.newInstance(STORE, McPreferences.MULTI_PROCESS_MODE);
        String[] hosts = prefs.allKeys();
        if (hosts == null) return;
        for (String host : hosts) {
            Set<String> set = prefs.getStringSet(host, null);
            if (set == null) continue;
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            if (url == null) continue;
            for (String text : set) {
                Cookie c = Cookie.parse(url, text);
                if (c != null) hostMap(host).put(key(c), c);
            }
        }
    }

    private Map<String, Cookie> hostMap(String host) {
        Map<String, Cookie> m = cookies.get(host);
        if (m == null) {
            m = new ConcurrentHashMap<>();
            cookies.put(host, m);
        }
        return m;
    }

    private static String key(Cookie c) {
        return c.name() + "@" + c.domain() + c.path();
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        Map<String, Cookie> m = hostMap(url.host());
        if (cookie.expiresAt() < System.currentTimeMillis()) m.remove(key(cookie));
        else m.put(key(cookie), cookie);
        persist(url.host(), m);
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Map<String, Cookie>> e : cookies.entrySet()) {
            boolean changed = false;
            for (Iterator<Cookie> it = e.getValue().values().iterator(); it.hasNext(); ) {
                Cookie c = it.next();
                if (c.expiresAt() < now) {
                    it.remove();
                    changed = true;
                } else if (c.matches(url)) {
                    out.add(c);
                }
            }
            if (changed) persist(e.getKey(), e.getValue());
        }
        return out;
    }

    public synchronized void removeAll() {
        cookies.clear();
        prefs.clear();
    }

    private void persist(String host, Map<String, Cookie> m) {
        if (m.isEmpty()) {
            prefs.remove(host);
            return;
        }
        Set<String> set = new HashSet<>();
        for (Cookie c : m.values()) set.add(c.toString());
        prefs.putStringSet(host, set);
    }
}
