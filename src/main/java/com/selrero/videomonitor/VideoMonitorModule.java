/*
 * Exposes a React Native method that opens WebActivity for a video login. JavaScript calls
 * loginToVideo with a map holding appKey and userId. actionStart puts the two values into intent
 * extras and starts the activity in a new task.
 */
package com.selrero.videomonitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.gardevik.browserlib.views.WebActivity;

public class VideoMonitorModule extends ReactContextBaseJavaModule {

    public VideoMonitorModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void loginToVideo(ReadableMap params) {
        String appKey = params.getString("appKey");
        String userId = params.getString("userId");
        actionStart(getReactApplicationContext(), appKey, userId);
    }

    public void actionStart(Context context, String appKey, String userId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // WebActivity receives the values under these two keys, so a key renamed here must also be
        // renamed where they are read.
        bundle.putString("intent_key_appkey", appKey);
        bundle.putString("userId", userId);
        intent.setClass(context, WebActivity.class);
        intent.putExtras(bundle);
        // The context passed in is the React application context, not an Activity, and Android
        // requires NEW_TASK to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getName() {
        // JavaScript looks up the module under this name.
        return "YXVideoMonitor";
    }

}
