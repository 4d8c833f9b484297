/*
 * Decodes and dispatches file-transfer frames. Each frame holds a two-byte sequence number, a
 * one-byte command type and a protobuf body. Pull-data request and response frames are queued onto
 * one background thread, so chunk sends and writes run in arrival order off the network thread.
 * Send, receive and file-state responses are handled at once on the caller's thread. Each command
 * parses its protobuf, updates the file record through the file DAO, and reports prepare,
 * progress, done or error to FileManagerImpl under the original task id from
 * FileBean.getOrgTaskId. Failures are logged and, when a task id is known, turned into an error
 * report rather than rethrown.
 */
package com.drarezo.im.network.file;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.FileBean;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SqManager;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMFile;
import com.drarezo.im.api.type.FileCmdType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImCallBack;
import com.drarezo.im.core.ImCallBackMap;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.impl.FileManagerImpl;
import com.drarezo.im.utils.ByteUtil;
import com.drarezo.im.utils.PBFormat;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.logger.FileLog;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class FileResponseHandler {

    /**
     * A single thread keeps upload and download chunk handling serialized, in the order the frames
     * arrived.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public void handlerMsg(final byte[] data) {
        int sq = -1;
        try {
            // Bytes 0 and 1 are the sequence number, byte 2 is the command type, and bytes 3
            // onward are the protobuf body. A frame shorter than three bytes throws at data[2] and
            // is only logged.
            sq = ByteUtil.byteArrayToInt(Arrays.copyOfRange(data, 0, 2));
            final FileCmdType type = FileCmdType.valueOf(data[2]);
            final byte[] pbData = Arrays.copyOfRange(data, 3, data.length);
            switch (type) {
                case IMFilePullDataReq:
                case IMFilePullDataRsp:
                    // The lambda needs an effectively final copy, because sq is reassigned above.
                    final int finalSq = sq;
                    executor.execute(() -> {
                        handlerMsg(finalSq, type, pbData);
                    });
                    break;
                default:
                    handlerMsg(sq, type, pbData);
                    break;
            }
        } catch (Exception e) {
            // sq still reads -1 in this log when the failure happens before it is decoded.
            FileLog.e("handlerMsg: data : #" + data + ",sq:" + sq, e);
            e.printStackTrace();
        }
    }

    private void handlerMsg(int sq, FileCmdType type, byte[] pbData) {
        if (MIMClient.isDebug())
            FileLog.d("handlerMsg curThread" + Thread.currentThread().getName());
        // Declared outside the switch so the catch block can report against the task once its id
        // has been parsed.
        String taskId = null;
        try {
            switch (type) {
                case IMFilePullDataReq:
                    IMFile.IMFilePullDataReq req = IMFile.IMFilePullDataReq.parseFrom(pbData);
                    taskId = req.getTaskId();
                    FileLog.d("fileTran Rec Handler 3.2.5 :", PBFormat.format(req));
                    // The server is asking for the next chunk of an upload, so the local upload
                    // record is looked up by its task id.
                    FileStateInfo uploadFileInfo = IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
                    if (uploadFileInfo != null) {
                        // A paused upload ignores the request, so no chunk is sent and no progress
                        // is reported for it.
                        if (uploadFileInfo.getTransState() == FileStateInfo.TRANS_STATE.PAUSE)
                            return;
                        String fileName = uploadFileInfo.getFilePath();
                        if (MIMClient.isDebug())
                            FileLog.d("Handler 3.2.5 上传请求(%s):offset:" + req.getOffset()  + ",dataSize:" + req.getDataSize() + ",uploaded :" + uploadFileInfo.getProcess(), taskId);
                        // Sends the requested chunk of the local file first, then stores the new
                        // state. The record is then re-read so the progress report reflects that
                        // update.
                        FileBean.Cmd.filePullDataRsp(req, fileName);
                        IUserHelper.get().getFileDao().updateUploadFileState(req);
                        FileManagerImpl.handlerProcess(taskId, IUserHelper.get().getFileDao().getFileStateByTaskId(uploadFileInfo.getTaskId()));
                    } else {
                        FileLog.e("Handler 3.2.5 上传请求(%s):本地找不到该 taskId 记录", taskId);
                        FileManagerImpl.handlerError(taskId, AndroidManager.get().stringId("file_err_not_in_db"));
                    }
                    break;
                case IMFilePullDataRsp:
                    // Downloaded bytes go through writeFile, which is synchronized.
                    writeFile(sq, pbData);
                    break;
                case IMSendFileRsp:
                    IMFile.IMSendFileRsp rsp = IMFile.IMSendFileRsp.parseFrom(pbData);
                    FileLog.d("fileTran Rec Handler 3.2.2 :", PBFormat.format(rsp));
                    taskId = rsp.getTaskId();
                    // Answers an earlier upload request. The pending upload is found by that
                    // request's sequence number, because it had no task id before this reply.
                    FileStateInfo pendingUpload = IUserHelper.get().getFileDao().getUploadFileStateBySq(sq);
                    if (pendingUpload == null) {
                        FileLog.e("FileBean uploadFileInfo 为空!");
                        return;
                    }
                    // Without a task id the upload cannot continue, so it fails by file path
                    // whatever the result code was.
                    if (ImTextUtils.isEmpty(taskId)) {
                        Exception exception = new RuntimeException("上传文件信息获取TaskId失败,后台错误码:" + rsp.getResultCode() + ", sq:" + sq);
                        FileManagerImpl.handlerUploadError(pendingUpload.getFilePath(), exception);
                        break;
                    }
                    if (rsp.getResultCode() == 0) {
                        // Messages queued under the file path are moved to the new task id before
                        // the record is updated. The record is then re-read by task id for the
                        // prepare callback.
                        FileTaskHelper.addUploadFileQueue(taskId, FileTaskHelper.popUploadMessagesByFilepath(pendingUpload.getFilePath()));
                        IUserHelper.get().getFileDao().updateUploadFileState(sq, rsp, pendingUpload);
                        pendingUpload = IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
                        FileManagerImpl.handlerPrepare(taskId, pendingUpload);
                        if (MIMClient.isDebug())
                            FileLog.d("Handler 3.2.2 上传请求响应(%s) filePath:" + pendingUpload.getFilePath(), taskId);
                    } else {
                        FileLog.e("Handler 3.2.2 上传请求响应(%s)--- 后台错误码 " + rsp.getResultCode() + "  , sq:" + sq, taskId);
                        FileManagerImpl.handlerUploadError(pendingUpload.getFilePath(), rsp.getResultCode());
                    }
                    break;
                case IMReceiveFileRsp:
                    IMFile.IMReceiveFileRsp receiveFileRsp = IMFile.IMReceiveFileRsp.parseFrom(pbData);
                    FileLog.d("fileTran Rec Handler 3.2.4 :", PBFormat.format(receiveFileRsp));
                    //有该 sq 对应的回调时交给回调处理
                    try {
                        // pop removes the callback, so each sq is answered by a callback at most
                        // once. When a callback exists, the download flow below is skipped
                        // entirely.
                        ImCallBack callBack = ImCallBackMap.pop(sq);
                        if (callBack != null) {
                            boolean isOriginal = true;
                            // Result code 18008 sets the flag to false; every other result,
                            // success included, passes true.
                            if (receiveFileRsp != null && receiveFileRsp.getResultCode() == 18008) {
                                isOriginal = false;
                            }
                            callBack.callback(isOriginal);
                            return;
                        }
                    } catch (Exception e) {
                        LogManager.get().e(e);
                    }
                    taskId = receiveFileRsp.getTaskId();
                    String orgTaskId = FileBean.getOrgTaskId(taskId);
                    if (receiveFileRsp.getResultCode() == 0) {
                        // isOriginal is true when getOrgTaskId maps this id to a different one,
                        // and false when the id is its own original.
                        boolean isOriginal = !orgTaskId.equals(taskId);
                        IUserHelper.get().getFileDao().updateRecFileState(receiveFileRsp, FileSDK.getOption().downloadDir, isOriginal);
                        // When a related task id is present, that task is fetched instead. A new
                        // receive request is sent unless downloadCheck already passes, in which
                        // case the related task is reported done right away.
                        if (!ImTextUtils.isEmpty(receiveFileRsp.getRelateTaskId())) {  //有 relateTaskId 才做下载
                            if (!FileBean.downloadCheck(receiveFileRsp.getRelateTaskId())) {
                                FileBean.Cmd.receiveFileReq(SqManager.get().generateSq(), receiveFileRsp.getRelateTaskId(), false);
                            } else {
                                FileStateInfo fileStateInfo = IUserHelper.get().getFileDao().getFileStateByTaskId(receiveFileRsp.getRelateTaskId());
                                FileManagerImpl.handlerDone(receiveFileRsp.getRelateTaskId(), fileStateInfo);
                            }
                        } else {
                            // 1: 下载完成, 0: 下载中, 其他: 错误
                            int ret = FileBean.downloadFile(receiveFileRsp.getTaskId(), receiveFileRsp.getTransMode());
                            // 1 reports done, 0 reports progress, and any other value is an error
                            // code that is also passed to handlerError.
                            if (ret == 1) {
                                FileStateInfo info = IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
                                FileLog.i("Handler 3.2.4 获取文件信息(%s):download :" + info.getProcess(), taskId);
                                FileManagerImpl.handlerDone(orgTaskId, info);
                            } else if (ret != 0) {
                                FileStateInfo info = IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
                                FileLog.e("Handler 3.2.4 获取文件信息(%s):" + AndroidManager.get().string(ret) + "download :" + info.getProcess(), taskId);
                                FileManagerImpl.handlerError(orgTaskId, ret);
                            } else {
                                //下载中
                                FileStateInfo info = IUserHelper.get().getFileDao().getFileStateByTaskId(receiveFileRsp.getTaskId());
                                FileLog.i("Handler 3.2.4 获取文件信息(%s):download :" + info.getProcess(), taskId);
                                FileManagerImpl.handlerProcess(orgTaskId, info);
                            }
                        }
                    } else {
                        FileLog.e("Handler 3.2.4 获取文件信息(%s)--- 服务返回错误码 " + receiveFileRsp.getResultCode() + "  , sq:" + sq, taskId);
                        // When the failed id is its own original, the record is marked failed.
                        // Otherwise the same task id is requested again with a fresh sequence
                        // number and the false flag.
                        if (ImTextUtils.equals(orgTaskId, taskId)) {
                            IUserHelper.get().getFileDao().updateFileError(taskId, receiveFileRsp.getResultCode());
                            FileManagerImpl.handlerError(orgTaskId, receiveFileRsp.getResultCode());
                        } else {
                            FileLog.e("Handler 3.2.4 获取文件信息--- 下载缩略图失败-- 正在下载原图" );
                            FileBean.Cmd.receiveFileReq(SqManager.get().generateSq(), taskId, false);
                        }
                    }
                    break;
                case IMFileState:
                    final IMFile.IMFileState imFileState = IMFile.IMFileState.parseFrom(pbData);
                    FileLog.d("fileTran Rec Handler 3.2.7 :", PBFormat.format(imFileState));//上传文件完成后返回的通知
                    // The record is updated before it is re-read, so handlerDone gets both the
                    // stored state and the raw notification.
                    IUserHelper.get().getFileDao().updateUploadFileState(imFileState);
                    taskId = imFileState.getTaskId();
                    orgTaskId = FileBean.getOrgTaskId(taskId);
                    FileStateInfo fi = IUserHelper.get().getFileDao().getFileStateByTaskId(imFileState.getTaskId());
                    FileManagerImpl.handlerDone(orgTaskId, fi, imFileState);
                    break;
            }
        } catch (Exception e) {
            // Errors raised before a task id is parsed are only logged, since there is no task to
            // report them against.
            if (!ImTextUtils.isEmpty(taskId)) {
                String orgTaskId = FileBean.getOrgTaskId(taskId);
                FileManagerImpl.handlerError(orgTaskId, e);
            }
            FileLog.e("rec catch a exception! ", e);
        }
    }

    /**
     * synchronized keeps chunk appends from overlapping. The file is opened in append mode, so
     * each chunk is written after the previous one and chunks must arrive in order.
     */
    private synchronized void writeFile(final int sq, byte[] pbData) throws Exception {
        String taskId = null;
        FileOutputStream fos = null;
        try {
            IMFile.IMFilePullDataRsp rsp = IMFile.IMFilePullDataRsp.parseFrom(pbData);
            taskId = rsp.getTaskId();
            String orgTaskId = FileBean.getOrgTaskId(taskId);
            if (rsp.getResultCode() == 0) {
                FileStateInfo downloadFileInfo = IUserHelper.get().getFileDao().getFileStateByTaskId(rsp.getTaskId());
                // A paused download drops this chunk without writing it or updating the record.
                if (downloadFileInfo.getTransState() == FileStateInfo.TRANS_STATE.PAUSE)
                    return;
                fos = new FileOutputStream(downloadFileInfo.getFilePath(), true);
                rsp.getFileData().writeTo(fos);
                fos.flush();
                IUserHelper.get().getFileDao().updateRecFileState(rsp);
                // 1: 下载完成, 0: 下载中, 其他: 错误
                int ret = FileBean.downloadFile(taskId, downloadFileInfo.getFileType());
                FileStateInfo fi = IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
                if (ret == 1) {
                    FileManagerImpl.handlerDone(orgTaskId, fi);
                } else if (ret == 0) {
                    if(MIMClient.isDebug())
                    FileLog.d("Handler 3.2.6 下载文件数据 ,download : " + fi.getProcess(), orgTaskId);
                    FileManagerImpl.handlerProcess(orgTaskId, fi);
                } else {
                    FileLog.e("Handler 3.2.6 下载文件数据(%s):" + AndroidManager.get().string(ret) + " :download :" + fi.getProcess(), taskId);
                    FileManagerImpl.handlerError(orgTaskId, ret);
                }
            } else {
                FileLog.e("Handler 3.2.6 下载文件数据: 服务返回错误码 " + rsp.getResultCode() + "  , sq:" + sq, orgTaskId);
                IUserHelper.get().getFileDao().updateFileError(taskId, rsp.getResultCode());
                FileManagerImpl.handlerError(orgTaskId, rsp.getResultCode());
            }
        } catch (Exception e) {
            // Any exception in this method, including one from a missing record, is reported as an
            // I/O error string, and the record is marked failed.
            FileLog.e("Handler 3.2.6 下载文件数据(%s):写入数据出错," +e.getMessage(), taskId);
            FileManagerImpl.handlerError(FileBean.getOrgTaskId(taskId), AndroidManager.get().stringId("file_err_io_exception"));
            IUserHelper.get().getFileDao().updateFileError(taskId);
        } finally {
            // The stream is closed on every path, and any failure while closing is ignored.
            if (fos != null)
                try {
                    fos.close();
                } catch (Exception ex) {
                }
        }
    }
}
