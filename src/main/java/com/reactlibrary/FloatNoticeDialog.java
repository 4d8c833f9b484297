/* The top-of-screen permission notice of this library: the same strip as com.selrero.permissions.FloatNoticeDialog. */
package com.reactlibrary;

import android.content.Context;

public class FloatNoticeDialog extends com.selrero.permissions.FloatNoticeDialog {
    public FloatNoticeDialog(Context context) {
        super(context);
    }
}
