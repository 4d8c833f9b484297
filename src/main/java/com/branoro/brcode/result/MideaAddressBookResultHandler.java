/*
 * Handles a scanned contact card of an app user or group.
 */
package com.branoro.brcode.result;

import android.app.Activity;

public class MideaAddressBookResultHandler extends ResultHandler {
    public MideaAddressBookResultHandler(Activity activity, ParsedResult result) {
        super(activity, result);
    }
}
