package com.drarezo.im.utils;

import java.util.Objects;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static <T> boolean contain(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (Objects.equals(item, value)) {
                return true;
            }
        }
        return false;
    }
}
