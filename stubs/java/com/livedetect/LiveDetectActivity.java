// Stand-in for com.livedetect.LiveDetectActivity, the face live-detection SDK's camera screen (a device: not
// served by any registry). With no detector here it closes at once as cancelled, which the callers treat as
// the user leaving detection.
package com.livedetect;

import android.app.Activity;
import android.os.Bundle;

public class LiveDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
