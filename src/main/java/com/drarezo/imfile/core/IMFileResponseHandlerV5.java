package com.drarezo.imfile.core;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.model.FileTaskInfoV5;
import com.drarezo.imfile.api.pb.IMFileV5;
import com.drarezo.imfile.error.ImFileException;
import com.drarezo.imfile.type.FileCmdType;
import com.drarezo.imfile.type.TranMethod;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Answers of the v5 file server. Upload: FileUploadRsp (curSize == fileSize means the server has
 * the file already), then the server pulls the data (FilePullDataReq) and ends with FILE_STATE
 * (a FileUploadRsp). Download: FileGetInfoRsp names size and md5, then chunks are pulled into the
 * temp file until complete; the temp file then becomes the target file.
 */
public class IMFileResponseHandlerV5 {
    private static final Map<Integer, BlockingQueue<IMFileV5.FileCopyRsp>> COPY_WAITERS = new ConcurrentHashMap<>();

    /** Server-started frames (no waiting request has their sq). */
    static void handlePush(int sq, FileCmdType cmd, byte[] pb) throws Exception {
        switch (cmd) {
            case FILE_PULLDATA_REQUEST:
                handlePullDataReq(sq, IMFileV5.FilePullDataReq.parseFrom(pb));
                break;
            case FILE_STATE:
                handleUploadDone(IMFileV5.FileUploadRsp.parseFrom(pb));
                break;
            case FILE_UPLOAD_RESPONSE: {
                IMFileV5.FileUploadRsp up = IMFileV5.FileUploadRsp.parseFrom(pb);
                if (up.getResultCode() != 0 || (up.getFileSize() > 0 && up.getCurSize() >= up.getFileSize())) {
                    handleUploadDone(up);
                } else {
                    FileLog.d("upload response without request sq:" + sq + ",curSize:" + up.getCurSize() + ",fileSize:" + up.getFileSize());
                }
                break;
            }
            default:
                FileLog.d("unexpected file frame sq:" + sq + ",cmd:" + cmd);
        }
    }

    public static void handleUploadFileRsp(int sq, IMFileV5.FileUploadRsp rsp) {
        String fileKey = rsp.getFileKey();
        if (rsp.getResultCode() != 0) {
            IMFileCore.getInstance().onUploadError(fileKey, new ImFileException(sq, FileCmdType.FILE_UPLOAD_RESPONSE, rsp.getResultCode()));
            return;
        }
        FileTaskInfoV5 task = IMFileTaskQueueV5.getUploadTask(fileKey);
        if (task == null) return;
        task.setFileSize(rsp.getFileSize());
        task.setOffset(rsp.getCurSize());
        if (!rsp.getFileMd5().isEmpty()) task.setMd5(rsp.getFileMd5());
        IMFileCore.getInstance().onUploadStart(fileKey, task);
        if (rsp.getFileSize() > 0 && rsp.getCurSize() >= rsp.getFileSize()) {
            IMFileCore.getInstance().onDone(fileKey, TranMethod.UPLOAD);
        }
    }

    static void handlePullDataReq(int sq, IMFileV5.FilePullDataReq req) throws Exception {
        FileTaskInfoV5 task = IMFileTaskQueueV5.getUploadTask(req.getFileKey());
        if (task == null) {
            FileLog.e("pull data for unknown upload " + req.getFileKey());
            return;
        }
        IMFileSenderV5.pullDataRsp(sq, req, task.getFilePath());
        task.setOffset(Math.min(task.getFileSize(), req.getDataOffset() + req.getDataSize()));
        IMFileCore.getInstance().onUploadProcess(task);
    }

    private static void handleUploadDone(IMFileV5.FileUploadRsp rsp) {
        if (rsp.getResultCode() != 0) {
            IMFileCore.getInstance().onUploadError(rsp.getFileKey(), new ImFileException(0, FileCmdType.FILE_STATE, rsp.getResultCode()));
            return;
        }
        FileTaskInfoV5 task = IMFileTaskQueueV5.getUploadTask(rsp.getFileKey());
        if (task != null) task.setOffset(task.getFileSize());
        IMFileCore.getInstance().onDone(rsp.getFileKey(), TranMethod.UPLOAD);
    }

    public static void handleGetFileInfoRsp(int sq, String fileKey, IMFileV5.FileGetInfoRsp rsp) {
        if (rsp.getResultCode() != 0) {
            IMFileCore.getInstance().onDownloadError(fileKey, new ImFileException(sq, FileCmdType.FILE_GETINFO_RESPONSE, rsp.getResultCode()));
            return;
        }
        FileTaskInfoV5 task = IMFileTaskQueueV5.getDownloadTask(fileKey);
        if (task == null) return;
        task.setFileSize(rsp.getFileSize());
        task.setMd5(rsp.getFileMd5());
        task.setOffset(0);
        try {
            IMFileCore.getInstance().onDownloadStartCheck(task);
        } catch (java.io.IOException e) {
            IMFileCore.getInstance().onDownloadError(fileKey, e);
            return;
        }
        IMFileCore.getInstance().onDownloadStart(fileKey, task);
        nextOrDone(task);
    }

    public static void handlePullDataRsp(int sq, IMFileV5.FilePullDataRsp rsp) throws java.io.IOException {
        String fileKey = rsp.getFileKey();
        if (rsp.getResultCode() != 0) {
            IMFileCore.getInstance().onDownloadError(fileKey, new ImFileException(sq, FileCmdType.FILE_PULLDATA_RESPONSE, rsp.getResultCode()));
            return;
        }
        FileTaskInfoV5 task = IMFileTaskQueueV5.getDownloadTask(fileKey);
        if (task == null) return;
        try (RandomAccessFile raf = new RandomAccessFile(FileSDK.getOption().getDownloadTempPath(task), "rw")) {
            raf.seek(rsp.getDataOffset());
            rsp.getFileData().writeTo(new java.io.OutputStream() {
                @Override
                public void write(int b) throws java.io.IOException {
                    raf.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) throws java.io.IOException {
                    raf.write(b, off, len);
                }
            });
        }
        task.setOffset(rsp.getDataOffset() + rsp.getFileData().size());
        IMFileCore.getInstance().onDownloadProcess(task);
        nextOrDone(task);
    }

    private static void nextOrDone(FileTaskInfoV5 task) {
        if (task.getOffset() < task.getFileSize()) {
            IMFileSenderV5.filePullDataReq(task);
            return;
        }
        File temp = new File(FileSDK.getOption().getDownloadTempPath(task));
        File target = new File(task.getFilePath());
        target.getParentFile().mkdirs();
        target.delete();
        if (!temp.renameTo(target)) {
            IMFileCore.getInstance().onDownloadError(task.getRequestId(), new java.io.IOException("rename " + temp + " failed"));
            return;
        }
        IMFileCore.getInstance().onDone(task.getRequestId(), TranMethod.DOWNLOAD);
    }

    public static void handleCopy(int sq, IMFileV5.FileCopyRsp rsp) {
        BlockingQueue<IMFileV5.FileCopyRsp> q = COPY_WAITERS.get(sq);
        if (q != null) q.offer(rsp);
    }

    /** Sends the copy request made by send and waits up to timeoutMs for its answer (null: none). */
    public static IMFileV5.FileCopyRsp awaitCopy(int sq, Runnable send, long timeoutMs) throws InterruptedException {
        BlockingQueue<IMFileV5.FileCopyRsp> q = new ArrayBlockingQueue<>(1);
        COPY_WAITERS.put(sq, q);
        try {
            send.run();
            return q.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } finally {
            COPY_WAITERS.remove(sq);
        }
    }
}
