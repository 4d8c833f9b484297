package com.drarezo.im.api.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread factory configured by a builder: name pattern (String.format with a running number),
 * daemon flag and priority.
 */
public class BasicThreadFactory implements ThreadFactory {

    private final AtomicLong threadCounter = new AtomicLong();
    private final ThreadFactory wrappedFactory;
    private final String namingPattern;
    private final Integer priority;
    private final Boolean daemon;

    private BasicThreadFactory(Builder builder) {
        wrappedFactory = builder.wrappedFactory != null ? builder.wrappedFactory : Executors.defaultThreadFactory();
        namingPattern = builder.namingPattern;
        priority = builder.priority;
        daemon = builder.daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = wrappedFactory.newThread(r);
        if (namingPattern != null) {
            thread.setName(String.format(namingPattern, threadCounter.incrementAndGet()));
        }
        if (priority != null) {
            thread.setPriority(priority);
        }
        if (daemon != null) {
            thread.setDaemon(daemon);
        }
        return thread;
    }

    public static class Builder {
        private ThreadFactory wrappedFactory;
        private String namingPattern;
        private Integer priority;
        private Boolean daemon;

        public Builder wrappedFactory(ThreadFactory factory) {
            wrappedFactory = factory;
            return this;
        }

        public Builder namingPattern(String pattern) {
            namingPattern = pattern;
            return this;
        }

        public Builder daemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public BasicThreadFactory build() {
            return new BasicThreadFactory(this);
        }
    }
}
