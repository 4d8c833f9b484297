package com.branoro.utils;

import android.content.Context;

/** The shake detector of the workplace SDK, under the name the utils use. */
public class ShakeDetector extends com.branoro.map.sdk.util.ShakeDetector {
    public ShakeDetector(Context context) {
        super(context);
    }
}
