/*
 * Mirrors transfer state into the local IMFileStateInfo table through FileSDK.getDBHelper(). onPre
 * resets the stored error code and, for uploads, writes the local file's path, size and MD5.
 * onStart writes the same details for downloads, taken from the queued task. onDone stores an
 * upload's expiry, and onError records an error code. Every database call is caught and printed,
 * so a storage failure never reaches the transfer.
 */
package com.drarezo.imfile.core.interceptor;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.api.model.FileTaskInfoV5;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.DownloadRequestV5;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.api.request.ITcpUploadRequest;
import com.drarezo.imfile.api.request.UploadRequestV5;
import com.drarezo.imfile.core.IMFileTaskQueueV5;
import com.drarezo.imfile.db.IMFileStateInfo;
import com.drarezo.imfile.error.ImFileException;
import com.drarezo.imfile.type.TranMethod;
import com.drarezo.imfile.utils.FileUtil;

import java.io.File;

public class IMFileDBInterceptor implements IMFileTranInterceptor {

    @Override
    public boolean onPre(IMFileRequest request, TranMethod method) {
        // This runs before save, so for a new upload no row exists yet and the reset does nothing.
        // save never touches the error code.
        updateError(request.getId(), null);
        System.out.println("onPre: id:"+request.getId());
        //回写本地数据库
        if (request instanceof UploadRequestV5) {
            UploadRequestV5 uploadRequest = (UploadRequestV5) request;
            String md5 = uploadRequest.getMd5();
            String filePath = uploadRequest.getFilePath();
            long fileSize = FileUtil.getFileSize(uploadRequest.getFilePath());
            save(uploadRequest.getFilekey(), filePath, fileSize, md5);
        }
        return false;
    }

    @Override
    public void onStart(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo) {
        if (request instanceof DownloadRequestV5) {
            //覆盖文件真实大小
            FileTaskInfoV5 taskInfo = IMFileTaskQueueV5.getDownloadTask(request.getId());
            if (taskInfo != null) {
                long fileSize = taskInfo.getFileSize();
                String md5 = taskInfo.getMd5();
                String filePath = taskInfo.getFilePath();
                save(taskInfo.getRealFileKey(), filePath, fileSize, md5);
            }
        }
    }

    @Override
    public void onProcess(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo) {

    }

    @Override
    public void onDone(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo) {
        //上传缓存过期时间
        if (request instanceof ITcpUploadRequest && fileTaskInfo instanceof FileTaskInfoV5) {
            updateExpiredDay(fileTaskInfo.getRequestId(), ((FileTaskInfoV5) fileTaskInfo).getExpiredDay());
        }
    }

    private void updateExpiredDay(String requestId, long expiredDay) {
        try {
            // Only an existing row is updated. If no row matches the request id, the expiry is
            // dropped.
            IMFileStateInfo info = FileSDK.getDBHelper().queryForId(requestId);
            if (info != null) {
                info.setExpiredDay(expiredDay);
                FileSDK.getDBHelper().save(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(IMFileRequest request, TranMethod method, Throwable throwable) {
        updateError(request.getId(), throwable);
    }

    @Override
    public void onCancel(IMFileRequest request, TranMethod method) {
    }

    /**
     * Loads the row for fileKey or starts a new one, then overwrites MD5, path, size and name. The
     * name is the last path segment, so /sdcard/a/b.png gives b.png. Other fields keep their
     * stored values.
     */
    public void save(String fileKey, String filePath, long fileSize, String md5) {
        try {
            IMFileStateInfo info = FileSDK.getDBHelper().queryForId(fileKey);
            if (info == null) {
                info = new IMFileStateInfo();
            }
            info.setMd5(md5);
            info.setFilePath(filePath);
            info.setFileSize(fileSize);
            info.setFileKey(fileKey);
            info.setFileName(new File(filePath).getName());
            FileSDK.getDBHelper().save(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null stores 0, an ImFileException stores its own code, and anything else stores -1. When
     * there is no row, only an ImFileException creates one, holding just the key and the code.
     */
    public void updateError(String fileKey, Throwable throwable) {
        try {
            IMFileStateInfo info = FileSDK.getDBHelper().queryForId(fileKey);
            if (info == null) {
                if (throwable instanceof ImFileException) {
                    // 无记录时新建一条记录保存错误码
                    IMFileStateInfo info2 = new IMFileStateInfo();
                    info2.setFileKey(fileKey);
                    info2.setErrorCode(((ImFileException) throwable).getCode());
                    FileSDK.getDBHelper().save(info2);
                }
                return;
            }
            if (throwable == null) {
                info.setErrorCode(0);
                FileSDK.getDBHelper().save(info);
                return;
            }

            if (throwable instanceof ImFileException) {
                info.setErrorCode(((ImFileException) throwable).getCode());
                FileSDK.getDBHelper().save(info);
            } else {
                info.setErrorCode(-1);
                FileSDK.getDBHelper().save(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
