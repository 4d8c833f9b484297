package com.drarezo.im.database.dao;

import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMFile;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;

/**
 * Stored state of the legacy (v4) file transfers. An upload is stored under the placeholder id
 * "sq_" + sq until the server's IMSendFileRsp names its task id.
 */
public class FileDao {
    private final Dao<FileStateInfo, String> dao;

    @SuppressWarnings("unchecked")
    public FileDao(Dao<FileStateInfo, ?> dao) {
        this.dao = (Dao<FileStateInfo, String>) dao;
    }

    private static String sqId(int sq) {
        return "sq_" + sq;
    }

    public FileStateInfo getFileStateByTaskId(String taskId) throws SQLException {
        return taskId == null ? null : dao.queryForId(taskId);
    }

    public FileStateInfo getUploadFileStateBySq(int sq) throws SQLException {
        return dao.queryForId(sqId(sq));
    }

    public void createOrUpdate(FileStateInfo info) throws SQLException {
        dao.createOrUpdate(info);
    }

    /**
     * A new upload of filePath, waiting for the server's answer to request sq.
     */
    public FileStateInfo createUpload(int sq, String filePath, int fileType) throws SQLException {
        File file = new File(filePath);
        FileStateInfo info = new FileStateInfo();
        info.setTaskId(sqId(sq));
        info.setFilePath(filePath);
        info.setFileName(file.getName());
        info.setFileSize(file.length());
        info.setFileType(fileType);
        info.setTransState(FileStateInfo.TRANS_STATE.WAITING);
        dao.createOrUpdate(info);
        return info;
    }

    /**
     * The server named the task of the upload sent as request sq.
     */
    public void updateUploadFileState(int sq, IMFile.IMSendFileRsp rsp, FileStateInfo info) throws SQLException {
        dao.deleteById(sqId(sq));
        info.setTaskId(rsp.getTaskId());
        info.setTransState(FileStateInfo.TRANS_STATE.TRANSING);
        dao.createOrUpdate(info);
    }

    /**
     * The server pulled a chunk of an upload.
     */
    public void updateUploadFileState(IMFile.IMFilePullDataReq req) throws SQLException {
        FileStateInfo info = getFileStateByTaskId(req.getTaskId());
        if (info == null) return;
        long done = Math.min(info.getFileSize(), req.getOffset() + req.getDataSize());
        setProgress(info, done);
        info.setTransState(FileStateInfo.TRANS_STATE.TRANSING);
        dao.update(info);
    }

    /**
     * The server reports the upload complete.
     */
    public void updateUploadFileState(IMFile.IMFileState state) throws SQLException {
        FileStateInfo info = getFileStateByTaskId(state.getTaskId());
        if (info == null) return;
        setProgress(info, info.getFileSize());
        info.setTransState(state.getResultCode() == 0 ? FileStateInfo.TRANS_STATE.DONE : FileStateInfo.TRANS_STATE.ERROR);
        info.setError_code(state.getResultCode());
        dao.update(info);
    }

    /**
     * The file info of a download arrived: the record is (re)made under downloadDir; a thumbnail
     * (isOriginal false) gets a "thumb_" file name.
     */
    public void updateRecFileState(IMFile.IMReceiveFileRsp rsp, String downloadDir, boolean isOriginal) throws SQLException {
        FileStateInfo info = getFileStateByTaskId(rsp.getTaskId());
        if (info == null) {
            info = new FileStateInfo();
            info.setTaskId(rsp.getTaskId());
        }
        String name = (isOriginal ? "" : "thumb_") + rsp.getTaskId() + "_" + new File(rsp.getFileName()).getName();
        info.setFileName(rsp.getFileName());
        info.setFilePath(new File(downloadDir, name).getAbsolutePath());
        info.setFileSize(rsp.getFileSize());
        info.setFileType(rsp.getTransModeValue());
        info.setRelate_task_id(rsp.getRelateTaskId());
        if (info.getTransState() != FileStateInfo.TRANS_STATE.DONE) {
            new File(info.getFilePath()).delete();
            setProgress(info, 0);
            info.setTransState(FileStateInfo.TRANS_STATE.TRANSING);
        }
        dao.createOrUpdate(info);
    }

    /**
     * A chunk of a download was written.
     */
    public void updateRecFileState(IMFile.IMFilePullDataRsp rsp) throws SQLException {
        FileStateInfo info = getFileStateByTaskId(rsp.getTaskId());
        if (info == null) return;
        long done = Math.min(info.getFileSize(), rsp.getOffset() + rsp.getFileData().size());
        setProgress(info, done);
        info.setTransState(done >= info.getFileSize() ? FileStateInfo.TRANS_STATE.DONE : FileStateInfo.TRANS_STATE.TRANSING);
        dao.update(info);
    }

    public void updateTransState(String taskId, FileStateInfo.TRANS_STATE state) throws SQLException {
        FileStateInfo info = getFileStateByTaskId(taskId);
        if (info == null) return;
        info.setTransState(state);
        dao.update(info);
    }

    public void updateFileError(String taskId, int code) throws SQLException {
        FileStateInfo info = getFileStateByTaskId(taskId);
        if (info == null) return;
        info.setTransState(FileStateInfo.TRANS_STATE.ERROR);
        info.setError_code(code);
        dao.update(info);
    }

    public void updateFileError(String taskId) throws SQLException {
        updateFileError(taskId, -1);
    }

    /**
     * Drops the uploads still stored under their "sq_" placeholder id: their request numbers mean
     * nothing on a new connection.
     */
    public int clearSq() throws SQLException {
        com.j256.ormlite.stmt.DeleteBuilder<FileStateInfo, String> builder = dao.deleteBuilder();
        builder.where().like("taskId", new com.j256.ormlite.stmt.SelectArg("sq_%"));
        return builder.delete();
    }

    public int clear() throws SQLException {
        return dao.deleteBuilder().delete();
    }

    private static void setProgress(FileStateInfo info, long done) {
        info.setOffset(done);
        info.setProcess(done);
        info.setProcessF(info.getFileSize() > 0 ? done * 1f / info.getFileSize() : 1f);
    }
}
