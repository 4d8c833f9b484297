/*
 * Mutable settings for file transfers: block size, download directory, user ID, retry policy, a
 * single-threaded listener scheduler, and the rules for naming temporary and final download paths.
 */
package com.drarezo.imfile.api;

import com.drarezo.im.api.utils.BasicThreadFactory;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.model.FileTaskInfoV5;
import com.drarezo.imfile.api.request.From;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IMFileOption {

    public int fileBlockSize = 50000;//V5包长
    public String downloadDir = "downloadDir";
    public String userId = "userId";
    public RetryPolicy retryPolicy = new DefaultRetryPolicy();
    /**
     * One daemon thread with an unbounded queue runs listener callbacks in submission order.
     * DiscardPolicy drops any task the executor rejects instead of throwing.
     */
    private final Scheduler listenScheduler = Schedulers.from(new ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new BasicThreadFactory.Builder()
                    .namingPattern("File-LISTEN-%d")
                    .daemon(true)
                    .build(),
            new ThreadPoolExecutor.DiscardPolicy()));


    public Scheduler getListenerScheduler() {
        return listenScheduler;
    }

    public String getAudioRecordDir() {
        return downloadDir;
    }

    public static final String DOWNLOAD_TEMP_SUFFIX = ".download.";

    public String getDownloadTempPath(FileTaskInfoV5 fileTaskInfoV5) {
        // The temp path is the final path followed by ".download." and the MD5, so /d/a.jpg
        // becomes /d/a.jpg.download.<md5>.
        return fileTaskInfoV5.getFilePath() + DOWNLOAD_TEMP_SUFFIX + fileTaskInfoV5.getMd5();
    }

    /**
     * 获取文件下载保存地址，重名时追加序号
     *
     * @param messageId 文件名
     * @return 地址
     */
    public String getDownloadPath(String messageId, int thum) {
        // The directory is read from the option held by FileSDK, not from this instance's field.
        String dir = FileSDK.getOption().downloadDir;
        if (thum > 0) {
            dir = dir + File.separator + "thumb" + thum;
        }
        File file = new File(dir, messageId);
        int index = 1;
        while (file.exists()) {
            // Numbering goes before the last dot: with a.jpg and a(1).jpg present the result is
            // a(2).jpg, and x.tar.gz becomes x.tar(1).gz. Names without a dot get the number
            // appended.
            if (!messageId.contains(".")) {
                file = new File(dir, messageId + "(" + index + ")");
                index++;
            } else {
                String name = messageId.substring(0, messageId.lastIndexOf("."));
                String suffix = messageId.substring(messageId.lastIndexOf("."));
                file = new File(dir, name + "(" + index + ")" + suffix);
                index++;
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Unlike the other overload, this one ignores from, uses a "thum" subdirectory name and never
     * checks for an existing file.
     */
    public String getDownloadPath(From from, String fileName, int thum) {
        String path = FileSDK.getOption().downloadDir;
        if (thum > 0) {
            path = path + File.separator + "thum" + thum;
        }
        File file = new File(path, fileName);
        return file.getAbsolutePath();
    }
}
