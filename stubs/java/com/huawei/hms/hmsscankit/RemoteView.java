// Stand-in for com.huawei.hms.hmsscankit.RemoteView (Huawei HMS scan kit, camera + native): the scanning view; with no camera here it shows nothing and reports only frames handed to it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class RemoteView extends FrameLayout {
    private OnResultCallback callback;
    private final boolean continuously;
    private final int format;
    private final Rect boundingBox;
    private boolean paused, light;

    RemoteView(Context context, Rect box, boolean continuously, int format) {
        super(context);
        this.boundingBox = box;
        this.continuously = continuously;
        this.format = format;
    }

    public void setOnResultCallback(OnResultCallback callback) { this.callback = callback; }

    public void onCreate(Bundle savedInstanceState) { }

    public void onStart() { }

    public void onResume() { }

    public void onPause() { }

    public void onStop() { }

    public void onDestroy() { callback = null; }

    public void switchLight() { light = !light; }

    public boolean getLightStatus() { return light; }

    public void pauseContinuouslyScan() { paused = true; }

    public void resumeContinuouslyScan() { paused = false; }

    /** Scans one camera frame (or picture) as the preview would. */
    public void onFrame(Bitmap frame) {
        if (paused || callback == null) return;
        HmsScan[] found = ScanUtil.decodeWithBitmap(getContext(), frame, new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(format).create());
        if (found.length > 0) {
            if (!continuously) paused = true;
            callback.onResult(found);
        }
    }

    public static class Builder {
        private Context context;
        private Rect box;
        private boolean continuously = true;
        private int format;

        public Builder setContext(Activity activity) { context = activity; return this; }

        public Builder setBoundingBox(Rect rect) { box = rect; return this; }

        public Builder setContinuouslyScan(boolean continuously) { this.continuously = continuously; return this; }

        public Builder setFormat(int format, int... more) { this.format = format; for (int m : more) this.format |= m; return this; }

        public RemoteView build() { return new RemoteView(context, box, continuously, format); }
    }
}
