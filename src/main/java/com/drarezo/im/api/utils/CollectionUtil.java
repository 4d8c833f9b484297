package com.drarezo.im.api.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * True when both hold the same elements with the same counts, in any order; two null or
     * empty collections count as equal.
     */
    public static boolean isEqualCollection(Collection<?> a, Collection<?> b) {
        if (a == null || a.isEmpty()) {
            return b == null || b.isEmpty();
        }
        if (b == null || a.size() != b.size()) {
            return false;
        }
        Map<Object, Integer> counts = new HashMap<>();
        for (Object o : a) {
            counts.merge(o, 1, Integer::sum);
        }
        for (Object o : b) {
            Integer c = counts.get(o);
            if (c == null || c == 0) {
                return false;
            }
            counts.put(o, c - 1);
        }
        return true;
    }
}
