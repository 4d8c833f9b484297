/*
 * Builds and sends the protobuf messages for offline file transfer: the upload request, the
 * download info request, the data chunks sent back when the server pulls upload data, and the
 * chunk pull requests made during a download. Each method creates a ClientRequestWrapper with an
 * Assemble callback that builds the message inside run, so every attempt builds it afresh. It also
 * overrides checkIfCancel, which looks the task up in IMFileTaskQueue, and the success and error
 * hooks, which pass parsed responses to IMFileResponseHandler or report failures to IMFileCore.
 * Uploads go through getFileClient() and all other traffic through getFileClientRec(). Download
 * progress lives in FileTaskInfo: filePullDataReq sends one chunk and moves the offset forward,
 * and isDone reports when no bytes remain.
 */
package com.drarezo.imfile.core;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.RetryPolicy;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.model.FileTaskInfo;
import com.drarezo.imfile.api.pb.IMFile;
import com.drarezo.imfile.api.request.DownloadRequest;
import com.drarezo.imfile.api.request.UploadRequest;
import com.drarezo.imfile.type.FileCmdType;
import com.drarezo.imfile.utils.FileUtil;
import com.drarezo.imfile.utils.McFileMD5;
import com.drarezo.imfile.utils.PBFormat;
import com.drarezo.imfile.utils.ProfileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 封装不同的请求
 */


public class IMFileSender {

    /**
     * Used only in debug logs to group digits in offsets and sizes, e.g. 1234567 prints as
     * "1,234,567".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("###,##0");

    private static String formatNumber(long value) {
        synchronized (decimalFormat) {
            return decimalFormat.format(value);
        }
    }

    /**
     * 上传文件请求
     * @param request
     */
    public static void upload(final int sq, final UploadRequest request){

        // The caller supplies both the sequence number and the request id, and the id becomes the
        // rid later passed to onError.
        new ClientRequestWrapper(FileSDK.getFileClient(),sq,FileCmdType.IMSendFileReq,request.getId(), new ClientRequestWrapper.Assemble() {
            @Override
            public FileRequest run(int sq,RetryPolicy retry,int tryCount) {

                // MD5, name and size are read from disk inside run, so each attempt rereads the
                // file at the request's path.
                final String path = request.getFilePath();
                final String toUserId = request.getToUid();
                // The boolean thumbnail flag is sent as the integer file action, 1 or 0.
                final int needThumbnail = request.getNeedThum() ? 1 : 0;
                String fileMd5 = McFileMD5.fileMd5(path);
                String username = FileSDK.getUsername();
                String fileName = FileUtil.getFileNameWithExt(path);
                long fileSize = FileUtil.getFileSize(path);
                IMFile.IMSendFileReq.Builder builder = IMFile.IMSendFileReq.newBuilder()
                        .setAppKey(FileSDK.getAppKey())
                        .setFileMd5(fileMd5)
                        .setToUserId(toUserId)
                        .setFileName(fileName)
                        .setFileSize(fileSize)
                        .setTransMode(IMFile.FileType.FILE_TYPE_OFFLINE)
                        .setFromUserId(username).setFromUserToken("").setFileAction(needThumbnail);
                // Debug builds dump the full request builder before it is sent.
                if(FileSDK.isDebug()){
                    FileLog.i(">>>> send (文件上传请求) cmd(51 0x33):"
                            + PBFormat.format(builder));
                }

                return new FileRequest(sq,FileCmdType.IMSendFileReq,builder);
            }
        }) {
            @Override
            public boolean checkIfCancel() {
                // The upload task is keyed by file path, so the request counts as cancelled once
                // that path is no longer in the upload queue.
                return IMFileTaskQueue.getUploadTask(request.getFilePath()) == null;
            }

            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String rid, byte[] payload) throws InvalidProtocolBufferException {

                // A parse failure leaves through the declared InvalidProtocolBufferException
                // instead of reaching the handler.
                IMFile.IMSendFileRsp rsp = IMFile.IMSendFileRsp.parseFrom(payload);
                FileLog.i(String.format("upload sq:%d, cmd:%s, taskId:%s",sq,cmdType.name(),rsp.getTaskId()));
                IMFileResponseHandler.handleSendFileRsp(sq,rsp);
            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String rid, Throwable throwable) {
                // The rid here is the request id given to the wrapper, which identifies the failed
                // upload for IMFileCore.
                IMFileCore.getInstance().onUploadError(rid,throwable);
            }
        }.request();
    }

    /**
     * 下载文件
     * @param request
     */
    public static void download(final int sq, final DownloadRequest request){

        // A null task id or one starting with "%" returns at once, so no request is sent and no
        // error callback fires.
        if(request.getTaskId()==null || request.getTaskId().startsWith("%")){
            return;
        }

        new ClientRequestWrapper(FileSDK.getFileClientRec(),sq,FileCmdType.IMReceiveFileReq,request.getId(), new ClientRequestWrapper.Assemble() {
            @Override
            public FileRequest run(int sq,RetryPolicy retry,int tryCount) {
                // The receiver id comes from the SDK options, not from the request, and the file
                // action is 1 only when a thumbnail is wanted.
                IMFile.IMReceiveFileReq.Builder builder = IMFile.IMReceiveFileReq.newBuilder().setTaskId(request.getTaskId())
                        .setRecUserId(FileSDK.getOption().userId).setTransMode(IMFile.FileType.FILE_TYPE_OFFLINE)
                        .setFileAction(request.isThum() ? 1 : 0 );

                if(FileSDK.isDebug()){
                    FileLog.i(">>>> send (文件信息请求) cmd(55 0x37):"
                            + PBFormat.format(builder));
                }

                return new FileRequest(sq,FileCmdType.IMReceiveFileReq,builder);
            }
        }) {
            @Override
            public boolean checkIfCancel() {
                // Download tasks are keyed by task id, unlike uploads, which are keyed by path.
                return IMFileTaskQueue.getDownloadTask(request.getTaskId()) == null;
            }

            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String taskId, byte[] payload) throws InvalidProtocolBufferException {

                IMFile.IMReceiveFileRsp rsp = IMFile.IMReceiveFileRsp.parseFrom(payload);
                FileLog.i(String.format("download sq:%d, cmd:%s, taskId:%s",sq,cmdType.name(),rsp.getTaskId()));
                IMFileResponseHandler.handlerRecFileRsp(sq,rsp);

            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String rid, Throwable throwable) {
                IMFileCore.getInstance().onDownloadError(rid,throwable);
            }
        }.request();
    }

    /**
     * 响应服务器的拉取数据请求，发送本地文件的数据块
     * @param req
     * @param filePath
     * @throws IOException
     */
    public static void pullDataRsp(final IMFile.IMFilePullDataReq req, final String filePath) throws IOException {

        // The server starts this exchange, so the sequence number comes from
        // ProfileUtil.incrementAndGet7f() rather than from a caller, and the rid is the server's
        // task id.
        new ClientRequestWrapper(FileSDK.getFileClientRec(),ProfileUtil.incrementAndGet7f(),FileCmdType.IMFilePullDataRsp,req.getTaskId(), new ClientRequestWrapper.Assemble() {
            @Override
            public FileRequest run(int sq, RetryPolicy retryPolicy, int time) throws Throwable {

                File file = new File(filePath);
                long fileLength = file.length();
                long offset = req.getOffset();
                int requestedSize = req.getDataSize();
                // A negative offset or size, or an offset past the end of the file, throws from
                // run instead of sending a malformed chunk.
                if (offset < 0 || offset > fileLength || requestedSize < 0) {
                    throw new IOException("invalid pull range, offset:" + offset + ", dataSize:" + requestedSize);
                }
                // Clamps the read to the bytes that remain, e.g. a 1000-byte file at offset 900
                // with 256 requested yields 100 bytes, and an offset equal to the length yields an
                // empty chunk.
                int dataSize = (int) Math.min(requestedSize, fileLength - offset);
                try (FileInputStream fis = new FileInputStream(file)) {
                    // Skips to the requested offset, then fills a buffer sized exactly to the
                    // clamped length.
                    fis.skip(offset);
                    byte[] dataBuf = new byte[dataSize];
                    fis.read(dataBuf);
                    ByteString fileData = ByteString.copyFrom(dataBuf);
                    // The reply echoes the request's offset, user id and task id so the server can
                    // match the chunk, and reports result code 0.
                    IMFile.IMFilePullDataRsp.Builder builder = IMFile.IMFilePullDataRsp.newBuilder()
                            .setFileData(fileData)
                            .setOffset(req.getOffset())
                            .setUserId(req.getUserId())
                            .setTaskId(req.getTaskId())
                            .setResultCode(0);
                    if(FileSDK.isDebug()){
                        FileLog.i(">>>> send (上传,文件数据响应) cmd(54 0x36): offset:"+ formatNumber(builder.getOffset()),builder.getTaskId());
                    }


                    return new FileRequest(sq,FileCmdType.IMFilePullDataRsp,builder);
                }
            }
        },false) {
            @Override
            public boolean checkIfCancel() {
                // Keyed by file path like the upload request, so removing the upload task cancels
                // pending chunk replies too.
                return IMFileTaskQueue.getUploadTask(filePath) == null;
            }

            // The acknowledgement for a pushed chunk carries nothing to act on.
            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String taskId, byte[] payload) throws InvalidProtocolBufferException {
                // 无需处理

            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String rid, Throwable throwable) {
                IMFileCore.getInstance().onUploadError(rid,throwable);
            }
        }.request();
    }

    /**
     * 下载时请求下一块文件数据
     * @param taskInfo
     */
    public static void filePullDataReq(FileTaskInfo taskInfo){
        // Worked example: size 10000, offset 8192, chunk 4096 gives min(1808, 4096) = 1808. The
        // chunk is sent, the offset becomes 10000 and the chunk size 1808, and the next call
        // computes 0 and returns.
        long offset = taskInfo.getOffset();
        long fileSize = taskInfo.getFileSize();
        // 最后一块取剩余的大小
        int dataSize = (int)Math.min(fileSize -  offset,taskInfo.getDataSize());
        // 没有剩余数据时停止
        if(dataSize == 0){
            return;
        }

        // The request goes out before the offset is advanced, so afterwards taskInfo's offset
        // already points past the chunk in flight.
        filePullDataReq(taskInfo.getTaskId(),offset,dataSize);

        taskInfo.setOffset(offset + dataSize);
        // Storing the clamped size means a shorter last chunk also caps the size used on any later
        // call.
        taskInfo.setDataSize(dataSize);
    }

    /**
     * Runs the same calculation as filePullDataReq without sending anything or changing taskInfo.
     * It is true once the offset reaches the file size, or when the stored chunk size is 0.
     */
    public static boolean isDone(FileTaskInfo taskInfo){
        long offset = taskInfo.getOffset();
        long fileSize = taskInfo.getFileSize();
        int dataSize = (int)Math.min(fileSize - offset,taskInfo.getDataSize());
        return dataSize ==0;
    }

    /**
     * 发送文件数据拉取请求
     * @param offset
     * @param dataSize
     */
    public static void filePullDataReq(final String taskId, final long offset, final int dataSize){

        // The offset and size are captured as finals, so every attempt asks for the same byte
        // range.
        new ClientRequestWrapper(FileSDK.getFileClientRec(),ProfileUtil.incrementAndGet7f(),FileCmdType.IMFilePullDataReq,taskId, new ClientRequestWrapper.Assemble() {
            @Override
            public FileRequest run(int sq, RetryPolicy retryPolicy, int time) {

                IMFile.IMFilePullDataReq.Builder builder = IMFile.IMFilePullDataReq.newBuilder()
                        .setTaskId(taskId)
                        .setUserId(FileSDK.getOption().userId)
                        .setTransMode(IMFile.FileType.FILE_TYPE_OFFLINE)
                        .setOffset(offset)
                        .setDataSize(dataSize);

                if(FileSDK.isDebug()){
                    FileLog.i(">>>> send (下载,文件数据请求) cmd(53 0x35):"
                            + ",offset:" + formatNumber(offset) + ",dataSize:" + formatNumber(dataSize)
                            ,taskId);
                }
                return new FileRequest(sq,FileCmdType.IMFilePullDataReq,builder);
            }
        }) {
            @Override
            public boolean checkIfCancel() {
                // The pull counts as cancelled once its task id has left the download queue.
                return IMFileTaskQueue.getDownloadTask(taskId) == null;
            }

            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String taskId, byte[] payload) throws InvalidProtocolBufferException {

                IMFile.IMFilePullDataRsp rsp = IMFile.IMFilePullDataRsp.parseFrom(payload);
                FileLog.i(String.format("pull data sq:%d, cmd:%s, taskId:%s",sq,cmdType.name(),rsp.getTaskId()));
                // The parsed chunk goes to the response handler with the sequence number of this
                // request.
                IMFileResponseHandler.handlerPullDataRsp(sq,rsp);
            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String taskId, Throwable throwable) {
                // Failures are reported as download errors keyed by task id, the same path that
                // failures of download() take.
                IMFileCore.getInstance().onDownloadError(taskId,throwable);
            }
        }.request();
    }

}
