package com.drarezo.filedownloader;

import com.drarezo.log.MLog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * Download listener whose callbacks all have a default: progress steps are ignored, completion
 * and failure are logged. Subclasses override what they need; error can also be called directly
 * (with a null task) for failures before a download starts.
 */
public abstract class MideaFileDownloadListener extends FileDownloadListener {
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        MLog.i("download completed " + task.getUrl() + " -> " + task.getTargetFilePath());
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        MLog.e("download failed " + (task == null ? "" : task.getUrl()), e);
    }

    @Override
    protected void warn(BaseDownloadTask task) {
        MLog.w("download already running " + task.getUrl());
    }
}
