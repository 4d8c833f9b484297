/*
 * Turns a list of image descriptions from the React Native bridge into a list of maps pairing each
 * filePath with LocalUtil.getPirBase output under imageData, working off the main thread and then
 * resolving the caller's promise with that list. Each map needs filePath, while width, height,
 * scale and sill are optional and fall back to -1, -1, -1 and 100. The array must be passed as the
 * first execute argument.
 */
package com.selrero.chooseimage;

import android.os.AsyncTask;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.selrero.chooseimage.customutil.LocalUtil;

import java.lang.ref.WeakReference;

public class ImageBaseTask extends AsyncTask<ReadableArray, Void, WritableArray> {

    /**
     * Held weakly so a pending task does not keep the promise alive; if it has been collected, the
     * result is dropped.
     */
    private final WeakReference<Promise> promiseWeakReference;

    public ImageBaseTask(Promise promise) {
        this.promiseWeakReference = new WeakReference<>(promise);
    }


    @Override
    protected WritableArray doInBackground(ReadableArray... params) {
        WritableArray writableArray = Arguments.createArray();
        for (int index = 0; index < params[0].size(); index++) {
            ReadableMap readableMap = params[0].getMap(index);
            String filePath = readableMap.getString("filePath");
            double width = -1;
            if (readableMap.hasKey("width")) {
                width = readableMap.getDouble("width");
            }
            // a given height takes the place of the width
            if (readableMap.hasKey("height")) {
                width = readableMap.getDouble("height");
            }
            int scale = -1;
            if (readableMap.hasKey("scale")) {
                // The scale fraction becomes a whole percentage, so 0.5 gives 50 and 0.333
                // truncates to 33.
                scale = (int) (readableMap.getDouble("scale") * 100);
            }
            int sill = 100;
            if (readableMap.hasKey("sill")) {
                sill = readableMap.getInt("sill");
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("filePath", filePath);
            writableMap.putString("imageData", LocalUtil.getPirBase(filePath, width, -1, scale, sill));
            writableArray.pushMap(writableMap);

        }
        return writableArray;
    }

    @Override
    protected void onPostExecute(WritableArray result) {
        // Nothing is sent when the result is null or the promise is gone.
        if (promiseWeakReference != null) {
            if (result != null) {
                Promise promise = promiseWeakReference.get();
                if (promise != null) {
                    promise.resolve(result);
                }
            }
        }
    }

}
