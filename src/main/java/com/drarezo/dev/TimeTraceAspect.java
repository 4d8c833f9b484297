/*
 * Around advice for every method annotated with TimeTrace: it times the call in wall-clock
 * milliseconds, then either adds the cost to TimeTraceUtil's collection or logs it under the
 * annotation's tag, depending on isCollectMode.
 */
package com.drarezo.dev;

import com.drarezo.log.MLog;
import com.drarezo.util.TimeTrace;
import com.drarezo.util.TimeTraceUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

@Aspect
public class TimeTraceAspect {

    @Around("execution(@com.drarezo.util.TimeTrace * *(..))")
    public Object dealPoint(ProceedingJoinPoint point) throws Throwable {
        MethodSignature signature = (MethodSignature) point.getSignature();
        Method method = signature.getMethod();
        // getAnnotation cannot return null here, since the pointcut matches only methods carrying
        // TimeTrace.
        TimeTrace annotation = method.getAnnotation(TimeTrace.class);
        String tag = annotation.value();
        boolean collect = annotation.isCollectMode();

        long time = System.currentTimeMillis();
        // If proceed throws, the exception escapes before any cost is recorded; otherwise the
        // result is returned unchanged.
        Object result = point.proceed();
        long cost = System.currentTimeMillis() - time;

        if (collect) {
            TimeTraceUtil.addCollect(signature.getMethod(), cost);
        } else {
            MLog.v(tag + " " + TimeTraceUtil.getMethodName(signature.getMethod()) + " cost " + cost + "ms");
        }

        return result;
    }

}
