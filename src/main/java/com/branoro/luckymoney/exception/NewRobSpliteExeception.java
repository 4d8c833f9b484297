/*
 * Reported when the new grab/open calls of a red packet fail; the cause carries the call's time.
 */
package com.branoro.luckymoney.exception;

public class NewRobSpliteExeception extends Exception {
    public NewRobSpliteExeception(String message, Throwable cause) {
        super(message, cause);
    }
}
