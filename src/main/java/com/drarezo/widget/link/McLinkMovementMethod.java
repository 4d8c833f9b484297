/*
 * Movement method that opens the links of a text view when tapped (a shared LinkMovementMethod).
 */
package com.drarezo.widget.link;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

public class McLinkMovementMethod extends LinkMovementMethod {
    private static McLinkMovementMethod instance;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new McLinkMovementMethod();
        }
        return instance;
    }
}
