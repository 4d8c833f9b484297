/*
 * A checked exception for badge implementations, carrying a message and, optionally, the
 * underlying cause.
 */
package com.soltezo.badgerNumber;

public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
