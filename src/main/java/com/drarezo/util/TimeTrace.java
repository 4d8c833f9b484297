package com.drarezo.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method whose run time is logged (or collected) by the time-trace aspect. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TimeTrace {
    /** Log tag. */
    String value() default "TimeTrace";

    /** Collect the costs in TimeTraceUtil instead of logging each call. */
    boolean isCollectMode() default false;
}
