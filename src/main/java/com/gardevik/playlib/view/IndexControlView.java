/* The page-indicator dots of the NVR live view; the same view as RTSIndexControlView. */
package com.gardevik.playlib.view;

import android.content.Context;
import android.util.AttributeSet;

public class IndexControlView extends RTSIndexControlView {
    public IndexControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
