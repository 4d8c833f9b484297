package com.drarezo.imfile.impl;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.DownloadRequestBuilder;
import com.drarezo.imfile.api.DownloadRequestV5Builder;
import com.drarezo.imfile.api.IMFileManager;
import com.drarezo.imfile.api.IMFileManagerV5;
import com.drarezo.imfile.api.UploadRequestV5Builder;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.pb.IMFileV5;
import com.drarezo.imfile.api.request.From;
import com.drarezo.imfile.api.request.HttpDownloadRequest;
import com.drarezo.imfile.api.request.HttpUploadRequest;
import com.drarezo.imfile.api.request.UploadRequest;
import com.drarezo.imfile.core.IMFileCore;
import com.drarezo.imfile.core.IMFileResponseHandlerV5;
import com.drarezo.imfile.core.IMFileSenderV5;
import com.drarezo.imfile.core.IMFileTaskQueueV5;
import com.drarezo.imfile.db.IMFileStateInfo;
import com.drarezo.imfile.utils.ProfileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * FileSDK's managers: v5 transfers through IMFileCore (TCP) or the HTTP uploader/downloader, and
 * the legacy v4 requests.
 */
public class IMFileManagerImpl implements IMFileManagerV5, IMFileManager {
    private static final long COPY_TIMEOUT_MS = 30000;

    /** A new server key for a file: random, keeping the file's extension; v5 keys start with a slash (ImMessageFileHelper.isV5Id). */
    static String newFileKey(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return "/" + UUID.randomUUID().toString().replace("-", "") + (dot > 0 ? name.substring(dot) : "");
    }

    @Override
    public UploadRequestV5Builder uploadV5(From from, File file, Object tag) {
        return uploadV5(from, file.getAbsolutePath(), tag);
    }

    @Override
    public UploadRequestV5Builder uploadV5(From from, String path, Object tag) {
        return new UploadRequestV5Builder(from, newFileKey(path), path).tag(tag);
    }

    @Override
    public UploadRequestV5Builder uploadVideoV5(From from, File file, File thumbnail, Object tag) {
        UploadRequestV5Builder builder = uploadV5(from, file, tag);
        return thumbnail == null ? builder : builder.thumbnail(thumbnail.getAbsolutePath());
    }

    @Override
    public DownloadRequestV5Builder downloadV5(From from, String fileKey, Object tag) {
        return new DownloadRequestV5Builder(from, fileKey).tag(tag);
    }

    @Override
    public DownloadRequestV5Builder downloadV5(From from, String fileKey, String filename, Object tag) {
        return downloadV5(from, fileKey, tag).fileName(filename);
    }

    @Override
    public void cancelDownload(String fileKey) {
        IMFileCore.cancelDownload(fileKey);
    }

    @Override
    public void cancelDownload(Object tag) {
        IMFileCore.cancelDownload(tag);
    }

    @Override
    public void cancel(String fileKey) {
        IMFileCore.cancel(fileKey);
    }

    @Override
    public void cancelByTag(Object tag) {
        IMFileCore.cancelByTag(tag);
    }

    @Override
    public IMFileStateInfo fetchFileInfoByFileKey(String fileKey) {
        try {
            return FileSDK.getDBHelper() == null ? null : FileSDK.getDBHelper().queryForId(fileKey);
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
    }

    @Override
    public boolean isWaiting(String fileKey) {
        return IMFileTaskQueueV5.isWaiting(fileKey);
    }

    @Override
    public boolean isProcess(String fileKey) {
        return IMFileTaskQueueV5.isProcess(fileKey);
    }

    @Override
    public int getErrorCode(String fileKey) {
        IMFileStateInfo info = fetchFileInfoByFileKey(fileKey);
        return info == null ? 0 : info.getErrorCode();
    }

    @Override
    public String httpDownload(From from, String fileKey, String filePath) throws Exception {
        return FileSDK.getHttpDownloader().download(getHttpDownloadRequest(from, fileKey, filePath));
    }

    @Override
    public String httpUpload(From from, String filePath, boolean thumb) throws Exception {
        return FileSDK.getHttpUploader().upload(getHttpUploadRequest(from, filePath, thumb));
    }

    @Override
    public HttpUploadRequest getHttpUploadRequest(From from, String filePath) {
        return getHttpUploadRequest(from, filePath, false);
    }

    @Override
    public HttpUploadRequest getHttpUploadRequest(From from, String filePath, boolean thum) {
        return new HttpUploadRequest(from, newFileKey(filePath), filePath, thum);
    }

    @Override
    public HttpDownloadRequest getHttpDownloadRequest(From from, String fileKey, String saveFilePath) {
        return getHttpDownloadRequest(from, fileKey, saveFilePath, 0);
    }

    @Override
    public HttpDownloadRequest getHttpDownloadRequest(From from, String fileKey, String saveFilePath, int thum) {
        return new HttpDownloadRequest(from, fileKey, saveFilePath, thum);
    }

    private static IMFileV5.FileCopyRsp copyRequest(List<Integer> buckets, List<String> fileKeys, List<String> newKeys) {
        int sq = ProfileUtil.incrementAndGet7f();
        try {
            return IMFileResponseHandlerV5.awaitCopy(sq, () -> IMFileSenderV5.copy(sq, buckets, fileKeys, newKeys), COPY_TIMEOUT_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Copies fileKeys into the buckets given by methods under new keys prefixed with targetBucket;
     * the new keys, or null when the server refused or did not answer.
     */
    @Override
    public List<String> copy(List<Integer> methods, List<String> fileKeys, String targetBucket) {
        List<String> newKeys = new ArrayList<>();
        for (String key : fileKeys) newKeys.add((targetBucket == null ? "" : targetBucket) + newFileKey(key));
        IMFileV5.FileCopyRsp rsp = copyRequest(methods, fileKeys, newKeys);
        if (rsp == null || rsp.getResultCode() != 0) return null;
        return rsp.getNewFileKeyCount() > 0 ? rsp.getNewFileKeyList() : newKeys;
    }

    @Override
    @Deprecated
    public boolean copy(List<Integer> methods, List<String> fileKeys, List<String> destFileKey) {
        IMFileV5.FileCopyRsp rsp = copyRequest(methods, fileKeys, destFileKey);
        return rsp != null && rsp.getResultCode() == 0;
    }

    @Override
    public void upload(From from, File file, String toUid, Object tag) {
        IMFileCore.getInstance().upload(new UploadRequest(file.getAbsolutePath(), toUid, null, tag));
    }

    @Override
    public DownloadRequestBuilder download(String taskId, Object tag) {
        return new DownloadRequestBuilder(taskId, tag);
    }
}
