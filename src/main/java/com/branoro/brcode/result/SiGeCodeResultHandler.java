/*
 * Handles sgCode codes; they are shown or returned as scanned.
 */
package com.branoro.brcode.result;

import android.app.Activity;

public class SiGeCodeResultHandler extends ResultHandler {
    public SiGeCodeResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }
}
