/*
 * Worker that carries out a pending remote data erase. When default preferences hold a token under
 * "DataErase", it deletes the app's internal and external data directories except entries named
 * "lib". It then reports completion or error to the MAM service with that token, and clears all
 * default preferences on success. scheduleJob enqueues one run once a network is connected, enable
 * tells callers whether a token is pending, and restartApp relaunches the splash screen by alarm
 * and ends the process.
 */
package com.branoro.job;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.start.activity.SplashActivity;
import com.drarezo.util.FileUtils;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Future;

public class DataEraseJob extends Worker {
    public static final String TAG = "DataEraseJob";
    public static final String KEY = "DataErase";

    public DataEraseJob(Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String erase = sp.getString(KEY, null);
        boolean result = false;
        // Assigned on both branches below before it is awaited.
        Future<com.drarezo.http.result.Result> future;
        if (!TextUtils.isEmpty(erase)) {
            boolean internalDelete = false;
            boolean externalDelete = false;
            try {
                // The parent of the cache dir is the app's data directory; every entry except one
                // named "lib" is deleted. Any throw leaves internalDelete false.
                FileUtils.deleteFilesInDirWithFilter(getApplicationContext().getCacheDir().getParentFile(), file -> !"lib".equals(file.getName()));
                internalDelete = true;
            } catch (Throwable e) {
            }

            // External data is attempted only when storage is mounted or not removable; removable
            // storage that is unmounted counts as done, so it cannot block completion.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                try {
                    // If getExternalCacheDir returns null, the throw is caught here and the
                    // external step counts as failed.
                    FileUtils.deleteFilesInDirWithFilter(getApplicationContext().getExternalCacheDir().getParentFile(), file -> !"lib".equals(file.getName()));
                    externalDelete = true;
                } catch (Throwable e) {
                }
            }else {
                externalDelete = true;
            }
            // Collects a reason for each failed step; it is sent only with the error report.
            StringBuilder comment = new StringBuilder();
            if (!internalDelete) {
                comment.append("clear internal data error;");
            }
            if (!externalDelete) {
                comment.append("clear external data error;");
            }
            if (internalDelete && externalDelete) {
                // Both steps succeeded: completion is reported with the same token, and
                // preferences are cleared below.
                future = MamSdk.restClient().dataEraseComplete(erase).toFuture();
                result = true;
            } else {
                result = false;
                future = MamSdk.restClient().dataEraseError(erase, comment.toString()).toFuture();
            }
            try {
                // Blocking is fine because doWork runs on a worker thread. A failed report is only
                // logged and does not change the result.
                future.get();
            } catch (Throwable e) {
                MLog.e(e);
            }
        }
        if (result) {
            // Clearing all default preferences also removes the token, so a later run finds
            // nothing to erase and succeeds.
            sp.edit().clear().apply();
        }
        // nothing to erase counts as success; a failed erase is retried
        return result || TextUtils.isEmpty(erase) ? Result.success() : Result.retry();
    }

    public static UUID scheduleJob(Context context) {
        // The run waits until a network is connected, since the outcome is reported to the server.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest job = new OneTimeWorkRequest.Builder(DataEraseJob.class).setConstraints(constraints).addTag(TAG).build();
        WorkManager.getInstance(context).enqueue(job);
        return job.getId();
    }

    /**
     * Whether a data erase is pending.
     */
    public static boolean enable(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String erase = sp.getString(KEY, null);
        return !TextUtils.isEmpty(erase);
    }

    public static void cancelAll() {
        // Cancels every queued or running instance, since all are tagged with TAG.
        WorkManager.getInstance().cancelAllWorkByTag(TAG);
    }

    /**
     * restart app by alarm
     */
    public static void restartApp(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // A random request code keeps this PendingIntent from matching an earlier one.
        PendingIntent restartIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        if (mgr != null) {
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); // restart the app shortly after exit
        }
        // The process ends right away; the alarm set about 100 ms ahead then relaunches the app.
        System.exit(0);
    }
}
