/*
 * Handles the app's own codes (mc:// links, service-number and action JSON).
 */
package com.branoro.brcode.result;

import android.app.Activity;

public class MideaDefaultResultHandler extends ResultHandler {
    public MideaDefaultResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }
}
