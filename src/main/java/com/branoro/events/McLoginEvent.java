package com.branoro.events;

/** Result of the login to the app's servers. */
public class McLoginEvent {
    private final boolean success;
    private final Throwable throwable;

    public McLoginEvent(boolean success, Throwable throwable) {
        this.success = success;
        this.throwable = throwable;
    }

    public static McLoginEvent success() {
        return new McLoginEvent(true, null);
    }

    public static McLoginEvent fail(Throwable throwable) {
        return new McLoginEvent(false, throwable);
    }

    public boolean isSuccess() { return success; }
    public Throwable getThrowable() { return throwable; }
}
