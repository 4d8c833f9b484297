package com.drarezo.im.api.manager;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMFile;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.utils.ImMessageFileHelper;
import com.drarezo.im.model.IMElementFile;
import com.drarezo.im.api.type.FileCmdType;
import com.drarezo.im.core.RequestBytesWrapper;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.network.file.FileSocketClient;
import com.drarezo.imfile.utils.McFileMD5;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Legacy (v4) file protocol helpers: the commands sent to the file server and the download steps.
 */
public final class FileBean {
    /** Bytes asked for per pull request. */
    public static final int CHUNK_SIZE = 64 * 1024;
    /** Thumbnail task id to the task id its caller asked for. */
    private static final Map<String, String> ORG_TASK_IDS = new ConcurrentHashMap<>();

    private FileBean() {
    }

    public static void putOrgTaskId(String taskId, String orgTaskId) {
        if (!taskId.equals(orgTaskId)) ORG_TASK_IDS.put(taskId, orgTaskId);
    }

    /**
     * The task id the caller knows for taskId (itself unless it was fetched for another task).
     */
    public static String getOrgTaskId(String taskId) {
        String org = taskId == null ? null : ORG_TASK_IDS.get(taskId);
        return org == null ? taskId : org;
    }

    /**
     * Whether taskId is already downloaded completely.
     */
    public static boolean downloadCheck(String taskId) throws Exception {
        FileStateInfo info = IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
        return info != null && info.getTransState() == FileStateInfo.TRANS_STATE.DONE
                && info.getFilePath() != null && new File(info.getFilePath()).length() >= info.getFileSize();
    }

    /**
     * Whether the file of a message can still be downloaded: a file already complete here can; in a
     * group the server is asked whether the shared file still exists (it may have been deleted);
     * other files stay on the server. Runs on the io scheduler.
     */
    public static Observable<Boolean> checkFileCanDown(IMMessage msg) {
        return Observable.fromCallable(() -> {
            IMElementFile file = ImMessageFileHelper.elementFile(msg);
            String id = file == null ? null : (file.fileKey != null && !file.fileKey.isEmpty() ? file.fileKey : file.taskId);
            if (id == null || id.isEmpty()) return false;
            if (file.taskId != null && downloadCheck(file.taskId)) return true;
            if (SidManager.get().isGroupChat(msg.getSId())) return GroupManager.get().checkFileExist(msg.getSId(), id);
            return true;
        }).subscribeOn(Schedulers.io());
    }

    public static int downloadFile(String taskId, IMFile.FileType transMode) throws Exception {
        return downloadFile(taskId, transMode.getNumber());
    }

    /**
     * Next step of a download: 1 when complete, 0 when the next chunk was asked for, otherwise the
     * string id of the error.
     */
    public static int downloadFile(String taskId, int fileType) throws Exception {
        FileStateInfo info = IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
        if (info == null) return AndroidManager.get().stringId("file_err_not_in_db");
        long have = new File(info.getFilePath()).length();
        if (have >= info.getFileSize()) {
            IUserHelper.get().getFileDao().updateTransState(taskId, FileStateInfo.TRANS_STATE.DONE);
            return 1;
        }
        IMFile.FileType mode = IMFile.FileType.forNumber(fileType);
        boolean sent = Cmd.filePullDataReq(SqManager.get().generateSq(), taskId,
                mode == null ? IMFile.FileType.FILE_TYPE_OFFLINE : mode, have,
                (int) Math.min(CHUNK_SIZE, info.getFileSize() - have));
        return sent ? 0 : AndroidManager.get().stringId("file_err_connect_fail");
    }

    /**
     * Frames of the legacy file protocol.
     */
    public static final class Cmd {
        private Cmd() {
        }

        private static boolean send(int sq, FileCmdType cmd, MessageLite message) {
            return FileSocketClient.get().send(RequestBytesWrapper.assembleFileRequestBytes(sq, cmd, message));
        }

        public static boolean sendFileReq(int sq, String toId, String filePath, IMFile.FileType transMode, int fileAction) {
            File file = new File(filePath);
            IMFile.IMSendFileReq req = IMFile.IMSendFileReq.newBuilder()
                    .setAppKey(String.valueOf(MIMClient.getAppKey()))
                    .setFileMd5(String.valueOf(McFileMD5.fileMd5(file)))
                    .setToUserId(toId).setFileName(file.getName()).setFileSize(file.length())
                    .setTransMode(transMode).setFromUserId(String.valueOf(MIMClient.getUsername()))
                    .setFileAction(fileAction).build();
            return send(sq, FileCmdType.IMSendFileReq, req);
        }

        /**
         * Asks for the file info of taskId; thumb asks for its thumbnail.
         */
        public static boolean receiveFileReq(int sq, String taskId, boolean thumb) {
            IMFile.IMReceiveFileReq req = IMFile.IMReceiveFileReq.newBuilder().setTaskId(taskId)
                    .setRecUserId(String.valueOf(MIMClient.getUsername()))
                    .setTransMode(IMFile.FileType.FILE_TYPE_OFFLINE).setFileAction(thumb ? 1 : 0).build();
            return send(sq, FileCmdType.IMReceiveFileReq, req);
        }

        public static boolean filePullDataReq(int sq, String taskId, IMFile.FileType transMode, long offset, int size) {
            IMFile.IMFilePullDataReq req = IMFile.IMFilePullDataReq.newBuilder().setTaskId(taskId)
                    .setUserId(String.valueOf(MIMClient.getUsername())).setTransMode(transMode)
                    .setOffset(offset).setDataSize(size).build();
            return send(sq, FileCmdType.IMFilePullDataReq, req);
        }

        /**
         * Answers the server's pull request with the asked chunk of the local file fileName.
         */
        public static boolean filePullDataRsp(IMFile.IMFilePullDataReq req, String fileName) throws Exception {
            byte[] data;
            try (RandomAccessFile raf = new RandomAccessFile(fileName, "r")) {
                long left = Math.max(0, raf.length() - req.getOffset());
                data = new byte[(int) Math.min(left, req.getDataSize())];
                raf.seek(req.getOffset());
                raf.readFully(data);
            }
            IMFile.IMFilePullDataRsp rsp = IMFile.IMFilePullDataRsp.newBuilder().setResultCode(0)
                    .setTaskId(req.getTaskId()).setUserId(req.getUserId()).setOffset(req.getOffset())
                    .setFileData(ByteString.copyFrom(data)).build();
            return send(SqManager.get().generateSq(), FileCmdType.IMFilePullDataRsp, rsp);
        }
    }
}
