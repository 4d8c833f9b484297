package com.branoro.map.sdk.bean;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.branoro.map.sdk.MapSDK;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.ToastUtils;

import java.util.HashSet;
import java.util.Set;

/** Downloads the attachments web pages link to (by file id) with the system download manager. */
public final class AttachmentBean {
    private static AttachmentBean instance;
    private final Context context;
    private final Set<Long> downloads = new HashSet<>();

    private AttachmentBean(Context context) {
        this.context = context;
    }

    public static synchronized AttachmentBean getInstance(Context context) {
        if (instance == null) instance = new AttachmentBean(context.getApplicationContext());
        return instance;
    }

    public long downloadFile(String fileId) {
        Uri uri = Uri.parse(BuildConfigHelper.mamApi()).buildUpon().appendEncodedPath("attachment/download")
                .appendQueryParameter("fileId", fileId).build();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .addRequestHeader("accessToken", MapSDK.getAccessToken())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileId);
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        synchronized (downloads) {
            downloads.add(id);
        }
        return id;
    }

    public boolean isValidDownloadId(long id) {
        synchronized (downloads) {
            return downloads.contains(id);
        }
    }

    /** Tells the user whether the download succeeded; returns the DownloadManager status. */
    public int queryDownloadStatus(long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        int status = DownloadManager.STATUS_FAILED;
        try (Cursor c = dm.query(new DownloadManager.Query().setFilterById(id))) {
            if (c != null && c.moveToFirst()) status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
        }
        if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
            synchronized (downloads) {
                downloads.remove(id);
            }
            ToastUtils.showShort(context, status == DownloadManager.STATUS_SUCCESSFUL ? "Downloaded" : "Download failed");
        }
        return status;
    }
}
