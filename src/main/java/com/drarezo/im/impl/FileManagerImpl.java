package com.drarezo.im.impl;

import com.drarezo.im.api.events.FileErrorEvent;
import com.drarezo.im.api.events.FilePauseEvent;
import com.drarezo.im.api.events.FileTransDoneEvent;
import com.drarezo.im.api.events.FileTransFileInfoEvent;
import com.drarezo.im.api.events.FileTransProcessEvent;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.FileBean;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SqManager;
import com.drarezo.im.api.model.FileStateInfo;
import com.drarezo.im.api.model.IMFile;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.network.file.FileTaskHelper;
import com.drarezo.imfile.FileSDK;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Legacy (v4) attachment transfers over the file socket. Results arrive through
 * FileResponseHandler, which reports them to the static handler* methods; these post the
 * im.api.events file events on the default EventBus and release the messages waiting on the task.
 */
public class FileManagerImpl implements FileManager {

    @Override
    public FileStateInfo fetchFileInfoByTaskId(String taskId) {
        try {
            return IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
        } catch (Exception e) {
            LogManager.get().e(e);
            return null;
        }
    }

    @Override
    public void sendFileReq(String toId, String filePath, IMFile.FileType transMode, int fileAction, IMMessage message) {
        if (FileTaskHelper.addUploadMessage(filePath, message)) return;
        int sq = SqManager.get().generateSq();
        try {
            IUserHelper.get().getFileDao().createUpload(sq, filePath, transMode.getNumber());
            if (!FileBean.Cmd.sendFileReq(sq, toId, filePath, transMode, fileAction))
                handlerUploadError(filePath, AndroidManager.get().stringId("file_err_connect_fail"));
        } catch (Exception e) {
            handlerUploadError(filePath, e);
        }
    }

    @Override
    public void downloadFile(IMMessage message, String taskId) {
        download(message, taskId, false);
    }

    @Override
    public void downloadThum(IMMessage message, String taskId) {
        download(message, taskId, true);
    }

    private void download(IMMessage message, String taskId, boolean thumb) {
        try {
            if (!thumb && FileBean.downloadCheck(taskId)) {
                FileTaskHelper.addTaskMessage(taskId, message);
                handlerDone(taskId, fetchFileInfoByTaskId(taskId));
                return;
            }
            if (FileTaskHelper.addTaskMessage(taskId, message)) return;
            if (!FileBean.Cmd.receiveFileReq(SqManager.get().generateSq(), taskId, thumb))
                handlerError(taskId, AndroidManager.get().stringId("file_err_connect_fail"));
        } catch (Exception e) {
            handlerError(taskId, e);
        }
    }

    @Override
    public void pause(String taskId, IMMessage message) {
        try {
            IUserHelper.get().getFileDao().updateTransState(taskId, FileStateInfo.TRANS_STATE.PAUSE);
        } catch (Exception e) {
            LogManager.get().e(e);
        }
        FileTaskHelper.popAllMessagesByTaskId(taskId);
        EventBus.getDefault().post(new FilePauseEvent(taskId, info(taskId)));
    }

    @Override
    public void clearFileCache() {
        File[] files = new File(FileSDK.getOption().downloadDir).listFiles();
        if (files != null) for (File f : files) if (f.isFile()) f.delete();
        try {
            IUserHelper.get().getFileDao().clear();
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    /** The stored state of taskId, or a bare one naming it (events always carry a state). */
    private static FileStateInfo info(String taskId) {
        FileStateInfo info = null;
        try {
            info = IUserHelper.get().getFileDao().getFileStateByTaskId(taskId);
        } catch (Exception ignored) {
        }
        if (info == null) {
            info = new FileStateInfo();
            info.setTaskId(taskId);
        }
        return info;
    }

    public static void handlerPrepare(String taskId, FileStateInfo info) {
        EventBus.getDefault().post(new FileTransFileInfoEvent(taskId, info != null ? info : info(taskId)));
    }

    public static void handlerProcess(String taskId, FileStateInfo info) {
        EventBus.getDefault().post(new FileTransProcessEvent(taskId, info != null ? info : info(taskId)));
    }

    public static void handlerDone(String taskId, FileStateInfo info) {
        FileTaskHelper.popAllMessagesByTaskId(taskId);
        EventBus.getDefault().post(new FileTransDoneEvent(taskId, info != null ? info : info(taskId)));
    }

    public static void handlerDone(String taskId, FileStateInfo info, IMFile.IMFileState state) {
        if (state.getResultCode() != 0) handlerError(taskId, state.getResultCode());
        else handlerDone(taskId, info);
    }

    public static void handlerError(String taskId, int code) {
        FileTaskHelper.popAllMessagesByTaskId(taskId);
        EventBus.getDefault().post(new FileErrorEvent(taskId, code, info(taskId)));
    }

    public static void handlerError(String taskId, Exception e) {
        LogManager.get().e(e);
        handlerError(taskId, AndroidManager.get().stringId("file_err_io_exception"));
    }

    /** An upload failed before the server named its task: reported by its file path. */
    public static void handlerUploadError(String filePath, int code) {
        FileTaskHelper.popUploadMessagesByFilepath(filePath);
        FileStateInfo info = new FileStateInfo();
        info.setFilePath(filePath);
        info.setTransState(FileStateInfo.TRANS_STATE.ERROR);
        info.setError_code(code);
        EventBus.getDefault().post(new FileErrorEvent(null, code, info));
    }

    public static void handlerUploadError(String filePath, Exception e) {
        LogManager.get().e(e);
        handlerUploadError(filePath, AndroidManager.get().stringId("file_err_io_exception"));
    }
}
