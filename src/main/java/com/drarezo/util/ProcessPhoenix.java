package com.drarezo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

/**
 * Restarts the app: a helper activity in its own ":phoenix" process starts the launcher intent
 * again and the old process is ended. The activity must be declared with
 * android:process=":phoenix".
 */
public final class ProcessPhoenix extends Activity {
    private static final String KEY_RESTART_INTENT = "phoenix_restart_intent";

    public static void triggerRebirth(Context context) {
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (next == null) return;
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent intent = new Intent(context, ProcessPhoenix.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_RESTART_INTENT, next);
        context.startActivity(intent);
        if (context instanceof Activity) ((Activity) context).finish();
        Runtime.getRuntime().exit(0);
    }

    /** True in the helper process, where the Application should skip its set-up. */
    public static boolean isPhoenixProcess(Context context) {
        String name = ProcessUtils.getProcessName(Process.myPid());
        return name != null && name.endsWith(":phoenix");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = getIntent().getParcelableExtra(KEY_RESTART_INTENT);
        if (next != null) startActivity(next);
        finish();
        Runtime.getRuntime().exit(0);
    }
}
