/*
 * Outcome of paying for a red packet, posted by the wallet; CreateActivity sends the packet's chat
 * message on success and shows errMsg (or the throwable) otherwise.
 */
package com.branoro.luckymoney.event;

public class LmPayEvent {
    private final boolean success;
    private final String errMsg;
    private final Throwable throwable;

    public LmPayEvent(boolean success, String errMsg, Throwable throwable) {
        this.success = success;
        this.errMsg = errMsg;
        this.throwable = throwable;
    }

    public boolean isSuccess() { return success; }
    public String getErrMsg() { return errMsg; }
    public Throwable getThrowable() { return throwable; }
}
