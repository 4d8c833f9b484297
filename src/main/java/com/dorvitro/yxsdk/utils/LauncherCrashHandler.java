/*
 * Catches crashes of the host app: writes each one to a crash_<time>.txt file under the SDK's
 * folder before the previous handler ends the process, and at the next init reports the saved
 * crashes (ReportError type "crash") and deletes them once accepted.
 */
package com.dorvitro.yxsdk.utils;

import android.app.Application;

import com.dorvitro.yxsdk.YXSDK;
import com.dorvitro.yxsdk.function.report.ReportError;
import com.dorvitro.yxsdk.request.ApiListener;
import com.dorvitro.yxsdk.request.ApiUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LauncherCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final LauncherCrashHandler INSTANCE = new LauncherCrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private File dir;

    public static LauncherCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        dir = YXSDK.getRootFile(application);
        if (previous == null) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        reportSavedCrashes();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        if (dir != null) {
            try (FileWriter w = new FileWriter(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"))) {
                w.write(thread.getName() + "\n" + sw);
            } catch (IOException e) {
                Logger.e("cannot save crash: " + e);
            }
        }
        if (previous != null) previous.uncaughtException(thread, ex);
    }

    private void reportSavedCrashes() {
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.startsWith("crash_") && name.endsWith(".txt"));
        if (files == null) return;
        for (final File f : files) {
            try {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                String first = text.contains("\n") ? text.substring(text.indexOf('\n') + 1).split("\n", 2)[0] : text;
                new ReportError(first, "crash", text).post(new ApiListener() {
                    @Override
                    public void success(ApiUtil baseBean) {
                        f.delete();
                    }

                    @Override
                    public void failure(ApiUtil baseBean) {
                        Logger.e("crash report failed: " + baseBean.msg);
                    }
                });
            } catch (IOException e) {
                Logger.e("cannot read " + f + ": " + e);
            }
        }
    }
}
