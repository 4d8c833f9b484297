/*
 * Drives upload and download tasks from IM file server responses. For an upload, the send-file
 * response creates a task for the file path. Each later pull-data request from the server is
 * answered with data read from that file, and the done message finishes the upload. For a
 * download, the receive-file response creates a task with a local path and starts a pull loop. In
 * that loop, each pull-data response appends bytes to the file and then either finishes the task
 * or asks for the next block. Task state is shared through IMFileTaskQueue, and every outcome is
 * reported to the IMFileCore singleton.
 */
package com.drarezo.imfile.core;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.model.FileTaskInfo;
import com.drarezo.imfile.api.pb.IMFile;
import com.drarezo.imfile.api.request.DownloadRequest;
import com.drarezo.imfile.api.request.ITcpDownloadRequest;
import com.drarezo.imfile.core.dispatcher.IMFileRequestDispatcher;
import com.drarezo.imfile.error.ImFileException;
import com.drarezo.imfile.type.FileCmdType;
import com.drarezo.imfile.type.TranMethod;
import com.drarezo.imfile.utils.IMCoreTextUtils;
import com.drarezo.imfile.utils.PBFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lombok.SneakyThrows;

/**
 * IM 文件服务器响应回调
 *
 */
public class IMFileResponseHandler {


    /**
     * Answers the server's request for upload data only when an upload task is bound to the task
     * id, and silently ignores it otherwise.
     */
    public static void handlePullDataReq(int sq, IMFile.IMFilePullDataReq rsp) {
        FileLog.d("<<<< rec (\u4e0a\u4f20,\u6587\u4ef6\u6570\u636e\u8bf7\u6c42) cmd(53 0x35):" + PBFormat.format(rsp));
        String taskId = rsp.getTaskId();
        FileTaskInfo task = IMFileTaskQueue.fetchUploadTaskByTaskId(taskId);
        if (task != null) {
            try {
                IMFileSender.pullDataRsp(rsp, task.getFilePath());
            } catch (IOException e) {
                //读文件IO错误
                IMFileCore.getInstance().onUploadError(task.getFilePath(), e);
                e.printStackTrace();
                return;
            }
            // Progress is reported only when reading the file succeeded; a failed read ends with
            // the upload error callback.
            IMFileCore.getInstance().onUploadProcess(task);
        }
    }

    /**
     * {@link FileCmdType#IMReceiveFileRsp}
     */
    public static void handlerRecFileRsp(int sq, IMFile.IMReceiveFileRsp rsp) {
        FileLog.d("<<<< rec (\u6587\u4ef6\u4fe1\u606f\u54cd\u5e94) cmd(56 0x38):" + PBFormat.format(rsp));

        // 有关联任务时，只剩缩略图请求则不拉取原文件数据
        boolean skipPull = false;

        String taskId = rsp.getTaskId();
        int resultCode = rsp.getResultCode();
        if (resultCode != 0) {
            IMFileCore.getInstance().onDownloadError(taskId, new ImFileException(sq, FileCmdType.IMReceiveFileRsp, rsp.getResultCode()));
        } else {
            // The second argument is 1 for thumbnail tasks and 0 otherwise. The server's name is
            // cut down by fileNameOf, so directory parts it sends are not joined to the download
            // path.
            String fp = FileSDK.getOption().getDownloadPath(fileNameOf(rsp.getFileName()), IMFileTaskQueue.isThumTask(taskId) ? 1 : 0);
            FileTaskInfo task = new FileTaskInfo();
            // The configured block size is stored as dataSize, the amount each pull asks for.
            task.setDataSize(FileSDK.getOption().fileBlockSize);
            task.setFilePath(fp);
            task.setFileSize(rsp.getFileSize());
            task.setTaskId(taskId);
            // The task must be bound before the first pull, because handlerPullDataRsp finds it by
            // task id.
            IMFileTaskQueue.bindDownloadTask(taskId, task);
            IMFileCore.getInstance().onDownloadStart(taskId, task);

            // With a related task id, each thumbnail DownloadRequest waiting on this task is
            // redirected to a thumbnail request for the related task. Data is still pulled only if
            // some non-thumbnail DownloadRequest is waiting. For example, when only a thumbnail
            // request waits, skipPull stays true and nothing is pulled.
            String relateTaskId = rsp.getRelateTaskId();
            if (!IMCoreTextUtils.isEmpty(relateTaskId)) {
                skipPull = true;
                for (ITcpDownloadRequest request : IMFileRequestDispatcher.getDownloadRequest(taskId)) {
                    if (request instanceof DownloadRequest) {
                        DownloadRequest downloadRequest = (DownloadRequest) request;
                        if (downloadRequest.isThum() && !IMCoreTextUtils.isEmpty(relateTaskId)) {
                            IMFileCore.getInstance().download(downloadRequest.createThumRequest(relateTaskId));
                        } else {
                            skipPull = false;
                        }
                    }
                }
            }

            if (!skipPull) {
                try {
                    File file = new File(fp);
                    // Creates the directories and an empty file so that the append stream has a
                    // target. Any failure here or in sending the pull is reported as a download
                    // error.
                    file.getParentFile().mkdirs();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    IMFileSender.filePullDataReq(task);
                } catch (Throwable throwable) {
                    IMFileCore.getInstance().onDownloadError(taskId, throwable);
                }
            }

        }

    }

    /**
     * Keeps only the last path component, so "a/b/c.txt" gives "c.txt" and "../x" gives "x". A
     * name of "." or ".." gives an empty string, and null stays null.
     */
    private static String fileNameOf(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new File(fileName).getName();
        if (".".equals(name) || "..".equals(name)) {
            return "";
        }
        return name;
    }

    /**
     * This handler completes only uploads. Download completion is detected locally in
     * handlerPullDataRsp.
     */
    public static void handleDone(int sq, IMFile.IMFileState rsp) {
        FileLog.d("<<<< rec (\u6210\u529f) cmd(58 0x3A):" + PBFormat.format(rsp));
        IMFileCore.getInstance().onDone(rsp.getTaskId(), TranMethod.UPLOAD);
    }

    /**
     * Lets checked exceptions from filePullDataReq propagate without a throws clause.
     */
    @SneakyThrows
    public static void handlerPullDataRsp(int sq, IMFile.IMFilePullDataRsp rsp) {
        FileLog.d("<<<< rec (\u4e0b\u8f7d,\u6587\u4ef6\u6570\u636e\u54cd\u5e94) cmd(54 0x36):" + PBFormat.format(rsp));

        String taskId = rsp.getTaskId();
        int resultCode = rsp.getResultCode();
        if (resultCode != 0) {
            IMFileCore.getInstance().onDownloadError(taskId, new ImFileException(sq, FileCmdType.IMFilePullDataRsp, rsp.getResultCode()));
        } else {
            FileTaskInfo task = IMFileTaskQueue.getDownloadTask(taskId);
            FileOutputStream fos = null;
            try {
                // Append mode places each block after the previous one, so blocks must arrive in
                // order.
                fos = new FileOutputStream(task.getFilePath(), true);
                rsp.getFileData().writeTo(fos);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                IMFileCore.getInstance().onDownloadError(taskId, e);
                return;
            } finally {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When isDone says the task is not finished, progress is reported and the next block
            // requested, so each response triggers the following pull.
            if (IMFileSender.isDone(task)) {
                IMFileCore.getInstance().onDone(taskId, TranMethod.DOWNLOAD);
            } else {
                IMFileCore.getInstance().onDownloadProcess(task);
                IMFileSender.filePullDataReq(task);
            }
        }
    }

    /**
     * {@link FileCmdType#IMSendFileRsp}
     */
    public static void handleSendFileRsp(int sq, IMFile.IMSendFileRsp rsp) {
        FileLog.d("<<<< rec (\u4e0a\u4f20,\u83b7\u53d6\u6587\u4ef6\u4fe1\u606f) cmd(52 0x34):" + PBFormat.format(rsp));

        // The upload's file path was recorded under the request's sequence number, which is how
        // this response is matched to its file.
        String fp = IMFileTaskQueue.fetchBySq(sq);

        int resultCode = rsp.getResultCode();
        if (resultCode != 0) {
            IMFileCore.getInstance().onUploadError(fp, new ImFileException(sq, FileCmdType.IMSendFileRsp, resultCode));
        } else {

            String taskId = rsp.getTaskId();

            FileTaskInfo task = new FileTaskInfo();
            task.setFilePath(fp);
            task.setFileSize(rsp.getFileSize());
            task.setTaskId(taskId);
            task.setMd5(rsp.getFileMd5());
            // The task is bound by file path here, while handlePullDataReq later looks it up by
            // task id.
            IMFileTaskQueue.bindUploadTask(fp, task);

            IMFileCore.getInstance().onUploadStart(fp, task);
        }
    }


}
