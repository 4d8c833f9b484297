package com.drarezo.filedownloader;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * The app's file downloads, on FileDownloader with OkHttp connections. init runs once from the
 * Application; newTask creates a download of url to path that the caller configures and starts.
 */
public final class MideaFileDownloader {
    private static final MideaFileDownloader INSTANCE = new MideaFileDownloader();
    private final List<WeakReference<BaseDownloadTask>> tasks = new ArrayList<>();

    private MideaFileDownloader() {
    }

    public static MideaFileDownloader getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, OkHttpClient.Builder builder, boolean debug) {
        FileDownloadLog.NEED_LOG = debug;
        FileDownloader.setupOnApplicationOnCreate((Application) context.getApplicationContext())
                .connectionCreator(new OkHttpConnection.Creator(builder))
                .commit();
    }

    /** A new OkHttp builder as the downloader uses (platform certificate checks). */
    public static OkHttpClient.Builder getDefaultOkHttpClientBuilder(Context context) {
        return new OkHttpClient.Builder();
    }

    public BaseDownloadTask newTask(String url, String path, FileDownloadListener listener) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath(path).setListener(listener);
        synchronized (tasks) {
            tasks.add(new WeakReference<>(task));
        }
        return task;
    }

    /** Whether a download made by newTask is still running. */
    public boolean hasRunningQueueTask() {
        synchronized (tasks) {
            for (Iterator<WeakReference<BaseDownloadTask>> it = tasks.iterator(); it.hasNext(); ) {
                BaseDownloadTask t = it.next().get();
                if (t == null) it.remove();
                else if (t.isRunning()) return true;
            }
        }
        return false;
    }
}
