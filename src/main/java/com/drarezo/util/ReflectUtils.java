package com.drarezo.util;

import java.lang.reflect.Field;

/** Field access by reflection on one object. */
public final class ReflectUtils {
    private final Object target;

    private ReflectUtils(Object target) {
        this.target = target;
    }

    public static ReflectUtils reflect(Object target) {
        return new ReflectUtils(target);
    }

    /** Sets the field [name] (declared on the class or a superclass) to [value]. */
    public ReflectUtils field(String name, Object value) {
        Class<?> c = target.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return this;
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no field " + name);
    }
}
