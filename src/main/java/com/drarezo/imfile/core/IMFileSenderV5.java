/*
 * Builds and sends the version-5 protobuf file requests: copy, upload, a file-info request that
 * opens a download, block-by-block download pulls, replies to the server's pulls of upload data,
 * and a cancel status update. Every method creates a ClientRequestWrapper with an Assemble
 * callback that builds the message for a given sequence number and retry count, and overrides
 * checkIfCancel, onSuccess and onError. Cancellation is checked against IMFileTaskQueueV5. Parsed
 * responses go to IMFileResponseHandlerV5, and failures go to IMFileCore. Access time and access
 * key are computed inside Assemble, so each attempt, retries included, sends a fresh pair.
 */
package com.drarezo.imfile.core;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.RetryPolicy;
import com.drarezo.imfile.api.listenter.SimpleDownloadListener;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.api.model.FileTaskInfoV5;
import com.drarezo.imfile.api.pb.IMFileV5;
import com.drarezo.imfile.api.request.DownloadRequestV5;
import com.drarezo.imfile.api.request.From;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.api.request.UploadRequestV5;
import com.drarezo.imfile.error.ImFileException;
import com.drarezo.imfile.type.FileCmdType;
import com.drarezo.imfile.utils.AccessKeyHelper;
import com.drarezo.imfile.utils.FileUtil;
import com.drarezo.imfile.utils.PBFormat;
import com.drarezo.imfile.utils.ProfileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.List;

public class IMFileSenderV5 {
    /**
     * Groups thousands and drops decimals for log output, so 1234567 prints as "1,234,567"; it is
     * shared by every call in this class.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("###,##0");

    private static String formatNumber(long value) {
        synchronized (decimalFormat) {
            return decimalFormat.format(value);
        }
    }

    /**
     * The caller supplies sq, and the wrapper that request() returns is handed back to the caller.
     * fileKeys must hold at least one entry, because the first one keys the wrapper and signs the
     * request.
     */
    public static ClientRequestWrapper copy(int sq, final List<Integer> bucketIds, final List<String> fileKeys, final List<String> newFileKeys) {
        final String firstFileKey = fileKeys.get(0);
        return new ClientRequestWrapper(FileSDK.getFileClientRec(), sq, FileCmdType.FILE_COPY_REQUEST, firstFileKey,
                new ClientRequestWrapper.Assemble() {
                    @Override
                    public FileRequest run(int sq, RetryPolicy retryPolicy, int retryCount) {
                        // The bucket is always the IM bucket, looked up on each attempt; the
                        // bucketIds argument is sent only as the list of target buckets.
                        final Bucket bucket = FileSDK.getBucket(From.IM);
                        int accessTime = IMFileCore.getAccessTime();

                        IMFileV5.FileCopyReq.Builder builder = IMFileV5.FileCopyReq.newBuilder();
                        builder.setBucketId(Integer.parseInt(bucket.getId()));
                        builder.setBucketRole(Integer.parseInt(bucket.getRole()));
                        builder.setFileKey(firstFileKey);
                        builder.setAccessTime(accessTime);
                        // Only the first file key goes into the access key, although all origin
                        // keys are sent.
                        builder.setAccessKey(AccessKeyHelper.getAccessKey(bucket, firstFileKey, accessTime));
                        builder.addAllOriginFileKey(fileKeys);
                        builder.addAllNewFileKey(newFileKeys);
                        builder.addAllBuckets(bucketIds);
                        builder.setFromUser(FileSDK.getUsername());
                        if (FileSDK.isDebug()) {
                            FileLog.i(">>>> send (文件拷贝请求) cmd(59 0x3B):sq:" + sq + PBFormat.format(builder));
                        }
                        return new FileRequest(sq, FileCmdType.FILE_COPY_REQUEST, builder);
                    }
                }) {
            // Never reports cancellation, so a copy is not dropped when task-queue state changes.
            @Override
            public boolean checkIfCancel() {
                return false;
            }


            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String fileKey, byte[] bytes) throws InvalidProtocolBufferException {
                IMFileV5.FileCopyRsp copyRsp = IMFileV5.FileCopyRsp.parseFrom(bytes);
                FileLog.i(String.format("copy sq:%d, cmd:%s, result:%d", sq, cmdType.name(), copyRsp.getResultCode()));
                IMFileResponseHandlerV5.handleCopy(sq, copyRsp);
            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String fileKey, Throwable throwable) {
                // The waiting copy gets a failed answer now rather than at the end of its wait.
                IMFileResponseHandlerV5.handleCopy(sq, IMFileV5.FileCopyRsp.newBuilder().setResultCode(-1).build());
            }
        }.request();
    }

    /**
     * 发送文件上传请求
     */
    public static void upload(final UploadRequestV5 request) {
        final String fileKey = request.getFilekey();
        // The sequence number is drawn once here and passed to every attempt; the wrapper is keyed
        // by the file key that checkIfCancel and onError use.
        new ClientRequestWrapper(FileSDK.getFileClient(), ProfileUtil.incrementAndGet7f(), FileCmdType.FILE_UPLOAD_REQUEST, fileKey,
                new ClientRequestWrapper.Assemble() {
                    @Override
                    public FileRequest run(int sq, RetryPolicy retryPolicy, int retryCount) {
                        String path = request.getFilePath();
                        final boolean needThum = request.getNeedThum();
                        String uid = FileSDK.getUsername();
                        // The size is read from disk each time a request is assembled, so a retry
                        // reports the file's current size.
                        long fileSize = FileUtil.getFileSize(path);
                        int accessTime = IMFileCore.getAccessTime();

                        IMFileV5.FileUploadReq.Builder builder = IMFileV5.FileUploadReq.newBuilder();
                        builder.setBucketId(Integer.parseInt(request.getBucket().getId()));
                        builder.setBucketRole(Integer.parseInt(request.getBucket().getRole()));
                        builder.setFileKey(fileKey);
                        builder.setAccessTime(accessTime);
                        builder.setAccessKey(request.getAccessKey(accessTime));
                        builder.setFileMd5(request.getMd5());
                        builder.setFileSize(fileSize);
                        builder.setFromUser(uid);
                        builder.setHostname(AndroidManager.get().roProductModel());

                        // The server gets the directory with a trailing separator and the bare
                        // file name as two separate fields.
                        builder.setFilePath(FileUtil.getParentPath(request.getFilePath())  + File.separator);
                        builder.setFileName(FileUtil.getFileName(request.getFilePath()));
                        // The action field is left unset unless getNeedThum is true.
                        if (needThum) {
                            builder.setAction("tn1,tn5");
                        }
                        if (FileSDK.isDebug()) {
                            FileLog.i(">>>> send (文件上传请求) cmd(51 0x33):sq:" + sq + PBFormat.format(builder), request.getId());
                        }

                        FileLog.i(String.format("sq:%d, cmd:%s ,fileKey:%s ", sq, FileCmdType.FILE_UPLOAD_REQUEST, builder.getFileKey()));
                        return new FileRequest(sq, FileCmdType.FILE_UPLOAD_REQUEST, builder);
                    }
                }) {
            @Override
            public boolean checkIfCancel() {
                // The request counts as cancelled once the task queue no longer shows this file
                // key as being processed.
                return !IMFileTaskQueueV5.isProcess(fileKey);
            }

            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String fileKey, byte[] bytes) throws InvalidProtocolBufferException {
                IMFileV5.FileUploadRsp uploadRsp = IMFileV5.FileUploadRsp.parseFrom(bytes);
                FileLog.i(String.format("upload request success sq:%d, cmd:%s, fileKey:%s", sq, cmdType.name(), uploadRsp.getFileKey()));
                IMFileResponseHandlerV5.handleUploadFileRsp(sq, uploadRsp);
            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String fileKey, Throwable throwable) {
                // Any failure, including a response that cannot be parsed, is reported to
                // IMFileCore as an upload error for this file key.
                IMFileCore.getInstance().onUploadError(fileKey, throwable);
            }
        }.request();

    }

    /**
     * 发送下载请求
     */
    public static void download(final DownloadRequestV5 request) {
        // A request without an id is ignored, since the task queue and the progress logs are keyed
        // by that id.
        if (request.getId() == null) {
            return;
        }
        final String fileKey = request.getFilekey();
        // A download opens with a file-info request; the next step is left to
        // IMFileResponseHandlerV5.handleGetFileInfoRsp, which gets the local file key along with
        // the parsed response.
        final ClientRequestWrapper requestWrapper = new ClientRequestWrapper(FileSDK.getFileClientRec(), ProfileUtil.incrementAndGet7f(), FileCmdType.FILE_GETINFO_REQUEST, fileKey,
                new ClientRequestWrapper.Assemble() {
                    @Override
                    public FileRequest run(int sq, RetryPolicy retryPolicy, int retryCount) {
                        final String uid = FileSDK.getUsername();
                        final int accessTime = IMFileCore.getAccessTime();
                        IMFileV5.FileGetInfoReq.Builder builder = IMFileV5.FileGetInfoReq.newBuilder();
                        builder.setBucketId(Integer.parseInt(request.getBucket().getId()));
                        builder.setBucketRole(Integer.parseInt(request.getBucket().getRole()));
                        builder.setAccessTime(accessTime);
                        builder.setAccessKey(request.getAccessKey(accessTime));
                        builder.setFileKey(fileKey);
                        builder.setFromUser(uid);

                        if (FileSDK.isDebug()) {
                            FileLog.i(">>>> send (文件信息请求) cmd(55 0x37):sq:" + sq + PBFormat.format(builder), request.getId());
                        }
                        FileLog.i(String.format("sq:%d, cmd:%s ,fileKey:%s ", sq, FileCmdType.FILE_GETINFO_REQUEST, builder.getFileKey()));

                        return new FileRequest(sq, FileCmdType.FILE_GETINFO_REQUEST, builder);
                    }
                }) {
            @Override
            public boolean checkIfCancel() {
                return !IMFileTaskQueueV5.isProcess(fileKey);
            }

            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String fileKey, byte[] bytes) throws InvalidProtocolBufferException {
                IMFileV5.FileGetInfoRsp getInfoRsp = IMFileV5.FileGetInfoRsp.parseFrom(bytes);
                FileLog.i(String.format("get file info success sq:%d, cmd:%s, fileKey:%s", sq, cmdType.name(), getInfoRsp.getFileKey()));
                IMFileResponseHandlerV5.handleGetFileInfoRsp(sq, fileKey, getInfoRsp);
            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String fileKey, Throwable throwable) {
                IMFileCore.getInstance().onDownloadError(fileKey, throwable);

            }
        }.request();
        // Added after request() has returned the wrapper, so the listener holds a wrapper it can
        // cancel when the cancelled progress id matches this wrapper's file key.
        request.addListener(new SimpleDownloadListener() {
            @Override
            public void onCancel(String progressId, IMFileRequest request) {
                if (ImTextUtils.equals(progressId, requestWrapper.getFileKey())) {
                    requestWrapper.cancel();
                }
            }
        });
    }

    /**
     * 上传数据响应
     */
    public static void pullDataRsp(int sq, final IMFileV5.FilePullDataReq req, final String filePath) throws IOException {
        // Replies to a pull sent by the server during an upload: the requested byte range is read
        // from the local file and sent back under the server's sequence number.
        new ClientRequestWrapper(FileSDK.getFileClient(), sq, FileCmdType.FILE_PULLDATA_RESPONSE, req.getFileKey(), new ClientRequestWrapper.Assemble() {
            @Override
            public FileRequest run(int sq, RetryPolicy retryPolicy, int retryCount) throws Throwable {
                // The file is reopened on every attempt and closed by try-with-resources, even
                // when the range check throws.
                try (RandomAccessFile raf = new RandomAccessFile(filePath, "r")) {
                    final long dataOffset = req.getDataOffset();
                    final long dataSize = req.getDataSize();
                    final long fileLength = raf.length();

                    // The range is checked without computing offset plus size, so the check cannot
                    // overflow. For example, with a 100-byte file, offset 90 and size 20 fail
                    // because 20 exceeds 100 − 90 = 10. Sizes above Integer.MAX_VALUE are also
                    // refused, because the buffer below is an int-sized array.
                    if (dataOffset < 0 || dataSize < 0 || dataSize > Integer.MAX_VALUE
                            || dataOffset > fileLength || dataSize > fileLength - dataOffset) {
                        // Throwing from Assemble fails the attempt, and the error ends up in
                        // onError as an upload error.
                        throw new ImFileException(sq, FileCmdType.FILE_PULLDATA_RESPONSE, 1102);
                    } else {
                        raf.seek(dataOffset);
                        byte[] fileData = new byte[(int) req.getDataSize()];
                        // readFully either fills the whole buffer or throws, so no partial block
                        // is ever sent.
                        raf.readFully(fileData);

                        ByteString byteString = ByteString.copyFrom(fileData);

                        IMFileV5.FilePullDataRsp.Builder builder = IMFileV5.FilePullDataRsp.newBuilder();
                        builder.setFileData(byteString);
                        builder.setDataOffset(req.getDataOffset());
                        builder.setFileMd5(req.getFileMd5());
                        builder.setFileKey(req.getFileKey());
                        // The offset and MD5 are echoed from the server's pull so the reply can be
                        // matched to it.
                        builder.setResultCode(0);

                        FileLog.i(">>>> send (上传,文件数据响应) cmd(54 0x36):" + "sq:" + sq + " dataSize:" + req.getDataSize() + " offset:" + formatNumber(builder.getDataOffset()),builder.getFileKey());
                        return new FileRequest(sq, FileCmdType.FILE_PULLDATA_RESPONSE, builder);
                    }
                }
            }
        }, false) {
            @Override
            public boolean checkIfCancel() {
                // Keyed by the file key from the server's pull, which must match the key the
                // upload task was queued under.
                return !IMFileTaskQueueV5.isProcess(req.getFileKey());
            }

            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String fileKey, byte[] bytes) throws InvalidProtocolBufferException {

            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String fileKey, Throwable throwable) {
                IMFileCore.getInstance().onUploadError(fileKey, throwable);
            }
        }.request();
    }

    /**
     * A transfer is done when the next block would be empty: min(fileSize − offset, dataSize)
     * equals zero. For example, with fileSize 1000 and offset 1000 the remainder is 0, so this
     * returns true whatever the last block size was.
     */
    public static boolean isDone(FileTaskInfoV5 fileTaskInfo) {
        int dataSize = (int) Math.min(fileTaskInfo.getFileSize() - fileTaskInfo.getOffset(), fileTaskInfo.getDataSize());
        if (dataSize == 0) {
            return true;
        }
        return false;
    }

    /**
     * 发送文件拉取数据请求
     */
    public static void filePullDataReq(final FileTaskInfoV5 fileTaskInfo) {
        // The task must carry a DownloadRequestV5, because the cast below fails for any other
        // request type.
        final DownloadRequestV5 downloadRequest = (DownloadRequestV5) fileTaskInfo.getRequest();
        final String uid = FileSDK.getUsername();
        // Each call sends one block request. The offset is read from fileTaskInfo when the request
        // is assembled, so that offset decides which bytes are asked for.
        final ClientRequestWrapper requestWrapper = new ClientRequestWrapper(FileSDK.getFileClientRec(),
                ProfileUtil.incrementAndGet7f(), FileCmdType.FILE_PULLDATA_REQUEST, downloadRequest.getFilekey(), new ClientRequestWrapper.Assemble() {
            @Override
            public FileRequest run(int sq, RetryPolicy retryPolicy, int retryCount) {
                long leftSise = fileTaskInfo.getFileSize() - fileTaskInfo.getOffset();
                // When nothing is left to fetch, the partial local file is deleted and the attempt
                // fails, which leads to onDownloadError.
                if (leftSise <= 0) {
                    new File(fileTaskInfo.getFilePath()).delete();
                    throw new ImFileException(sq, FileCmdType.FILE_PULLDATA_REQUEST, 18031);
                } else {
                    // The block is the remaining byte count, capped by the retry policy's size for
                    // this file and attempt. For example, fileSize 10,000, offset 8,000 and a
                    // 4,096-byte policy block give 2,000 bytes.
                    int dataSize = (int) Math.min(leftSise, retryPolicy.getPullDataBlockSize(fileTaskInfo.getFileSize(), retryCount));

                    // The chosen size is stored on the task so that isDone and later steps see the
                    // same block length that was requested.
                    fileTaskInfo.setDataSize(dataSize);
                    final long offset = fileTaskInfo.getOffset();
                    int accessTime = IMFileCore.getAccessTime();

                    IMFileV5.FilePullDataReq.Builder builder = IMFileV5.FilePullDataReq.newBuilder();
                    builder.setBucketId(Integer.parseInt(downloadRequest.getBucket().getId()));
                    builder.setBucketRole(Integer.parseInt(downloadRequest.getBucket().getRole()));
                    builder.setAccessTime(accessTime);
                    builder.setAccessKey(downloadRequest.getAccessKey(accessTime));
                    builder.setFileKey(downloadRequest.getFilekey());
                    builder.setFileMd5(fileTaskInfo.getMd5());
                    builder.setDataOffset(offset);
                    builder.setDataSize(dataSize);
                    builder.setFromUser(uid);
                    // The current size is always sent as zero.
                    builder.setCurSize(0);

                    if (FileSDK.isDebug()) {
                        FileLog.i(">>>> send (下载,文件数据请求) cmd(53 0x35):" + "sq:" + sq +
                                ",offset/fileSize:" + formatNumber(offset) + "/" + formatNumber(fileTaskInfo.getFileSize()) +
                                ",dataSize:" + formatNumber(dataSize), fileTaskInfo.getRequestId());
                    }
                    return new FileRequest(sq, FileCmdType.FILE_PULLDATA_REQUEST, builder);
                }
            }

        }) {
            @Override
            public boolean checkIfCancel() {
                // Unlike the other requests, this one checks cancellation by the download request
                // id rather than by the file key.
                return !IMFileTaskQueueV5.isProcess(downloadRequest.getId());
            }

            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String fileKey, byte[] bytes) throws IOException {
                IMFileV5.FilePullDataRsp respone = IMFileV5.FilePullDataRsp.parseFrom(bytes);
                FileLog.i(String.format("pull data sq:%d, cmd:%s, fileKey:%s", sq, cmdType.name(), respone.getFileKey()));
                // Writing the received bytes and deciding whether to request the next block are
                // left to IMFileResponseHandlerV5.handlePullDataRsp.
                IMFileResponseHandlerV5.handlePullDataRsp(sq, respone);
            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String fileKey, Throwable throwable) {
                IMFileCore.getInstance().onDownloadError(fileKey, throwable);
            }
        }.request();

        // A new listener is registered on every call, and it cancels this block's wrapper when the
        // cancelled progress id matches its file key.
        downloadRequest.addListener(new SimpleDownloadListener() {
            @Override
            public void onCancel(String progressId, IMFileRequest request) {
                if (ImTextUtils.equals(progressId, requestWrapper.getFileKey())) {
                    requestWrapper.cancel();
                }
            }
        });
    }

    /**
     * 取消任务
     */
    public static void cancel(IMFileRequest curRequest) {
        //正在等待,没有提交服务器不需要取消
        if (IMFileTaskQueueV5.isWaiting(curRequest.getId())) {
            return;
        }
        // The builder is filled in now, but Assemble builds the message later, on each attempt,
        // from this same instance.
        IMFileV5.FileUpdateStatusReq.Builder builder = IMFileV5.FileUpdateStatusReq.newBuilder();
        int accessTime = IMFileCore.getAccessTime();
        // An upload cancel takes the MD5 from the request itself, because the client already knows
        // it.
        if (curRequest instanceof UploadRequestV5) {
            UploadRequestV5 uploadRequest = (UploadRequestV5) curRequest;
            builder.setBucketId(Integer.parseInt(uploadRequest.getBucket().id));
            builder.setBucketRole(Integer.parseInt(uploadRequest.getBucket().getRole()));
            builder.setAccessTime(accessTime);
            builder.setAccessKey(uploadRequest.getAccessKey(accessTime));
            builder.setFileKey(uploadRequest.getFilekey());
            builder.setFileMd5(uploadRequest.getMd5());
            builder.setStatus(IMFileV5.ClientFileState.CLIENT_FILE_CANCEL);
        } else if (curRequest instanceof DownloadRequestV5) {
            DownloadRequestV5 downloadRequest = (DownloadRequestV5) curRequest;
            FileTaskInfoV5 downloadTask = IMFileTaskQueueV5.getDownloadTask(downloadRequest.getId());
            // A download cancel needs the queued task's MD5; without a task or an MD5 nothing is
            // sent.
            if (downloadTask == null || ImTextUtils.isEmpty(downloadTask.getMd5())) {
                return;
            }
            builder.setBucketId(Integer.parseInt(downloadRequest.getBucket().id));
            builder.setBucketRole(Integer.parseInt(downloadRequest.getBucket().getRole()));
            builder.setAccessTime(accessTime);
            builder.setAccessKey(downloadRequest.getAccessKey(accessTime));
            builder.setFileKey(downloadRequest.getFilekey());
            builder.setFileMd5(downloadTask.getMd5());
            builder.setStatus(IMFileV5.ClientFileState.CLIENT_FILE_CANCEL);
        }
        // A request that is neither an upload nor a download leaves the file key unset, so it ends
        // here without sending anything.
        if (ImTextUtils.isEmpty(builder.getFileKey())) {
            return;
        }
        // This wrapper is keyed by the request id rather than the file key, and checkIfCancel uses
        // that same id.
        new ClientRequestWrapper(FileSDK.getFileClient(), ProfileUtil.incrementAndGet7f(), FileCmdType.FILE_UPDATESTATUS_REQUEST, curRequest.getId(), new ClientRequestWrapper.Assemble() {
            @Override
            public FileRequest run(int sq, RetryPolicy retryPolicy, int retryCount) {
                if (FileSDK.isDebug()) {
                    FileLog.i("<<<< send 修改状态 cmd(37 0x39):" + "sq:" + sq + PBFormat.format(builder), builder.getFileKey());
                }
                return new FileRequest(sq, FileCmdType.FILE_UPDATESTATUS_REQUEST, builder);
            }
        }) {
            @Override
            public boolean checkIfCancel() {
                return !IMFileTaskQueueV5.isProcess(curRequest.getId());
            }

            @Override
            public void onSuccess(int sq, FileCmdType cmdType, String fileKey, byte[] bytes) {
                FileLog.i(String.format("cancel sq:%d, cmd:%s, fileKey:%s", sq, cmdType.name(), fileKey));
            }

            @Override
            public void onError(int sq, FileCmdType cmdType, String fileKey, Throwable throwable) {
                // A failed cancel is only logged; nothing is reported to IMFileCore.
                FileLog.e(throwable);
            }
        }.request();
    }


}
