package com.drarezo.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Background task runner: work runs on a pool, results come back on the main thread. */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService CACHED = Executors.newCachedThreadPool();
    private static final ExecutorService IO = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors() * 2));

    private ThreadUtils() {
    }

    public static ExecutorService getIoPool() {
        return IO;
    }

    public static <T> void executeByCached(final Task<T> task) {
        task.future = CACHED.submit(task::run);
    }

    /** A unit of background work. */
    public abstract static class Task<T> {
        private volatile boolean cancelled;
        volatile Future<?> future;

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        public abstract void onCancel();

        public abstract void onFail(Throwable t);

        public void cancel() {
            cancelled = true;
            if (future != null) future.cancel(true);
            MAIN.post(this::onCancel);
        }

        public boolean isCanceled() {
            return cancelled;
        }

        /** Whether the task has finished running or was cancelled. */
        public boolean isDone() {
            return cancelled || (future != null && future.isDone());
        }

        void run() {
            if (cancelled) return;
            try {
                final T result = doInBackground();
                if (!cancelled) MAIN.post(() -> onSuccess(result));
            } catch (final Throwable t) {
                if (!cancelled) MAIN.post(() -> onFail(t));
            }
        }
    }

    /** Task whose cancel and failure do nothing but log. */
    public abstract static class SimpleTask<T> extends Task<T> {
        @Override
        public void onCancel() {
        }

        @Override
        public void onFail(Throwable t) {
            com.drarezo.log.MLog.e(t);
        }
    }
}
