package com.branoro.map.sdk.event;

/** Result of the workplace login. */
public class LoginEvent {
    private final boolean success;
    private final Throwable throwable;

    public LoginEvent(boolean success, Throwable throwable) {
        this.success = success;
        this.throwable = throwable;
    }

    public boolean isSuccess() { return success; }
    public Throwable getThrowable() { return throwable; }
}
