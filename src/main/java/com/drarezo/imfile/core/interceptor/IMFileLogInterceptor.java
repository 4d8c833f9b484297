/*
 * Writes one FileLog line, naming the request id, when a transfer finishes, fails or is cancelled.
 * The pre, start and progress stages log nothing. Each message says upload when method is
 * TranMethod.UPLOAD and download otherwise.
 */
package com.drarezo.imfile.core.interceptor;

import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.type.TranMethod;

public class IMFileLogInterceptor implements IMFileTranInterceptor {

    /**
     * Always returns false.
     */
    @Override public boolean onPre(IMFileRequest request, TranMethod method) {
        return false;
    }

    @Override public void onStart(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo) {

    }

    @Override public void onProcess(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo) {

    }

    @Override public void onDone(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo) {
        // Any method other than UPLOAD, null included, takes the download branch.
        if(method == TranMethod.UPLOAD) {
            FileLog.d("上传完成:"+request.getId());
        } else {
            FileLog.d("下载完成:"+request.getId());
        }
    }

    @Override public void onError(IMFileRequest request, TranMethod method, Throwable throwable) {
        if(method == TranMethod.UPLOAD) {
            FileLog.e("上传出错",request.getId(),throwable);
        } else {
            FileLog.e("下载出错",request.getId(),throwable);
        }
    }

    @Override public void onCancel(IMFileRequest request, TranMethod method) {
        if(method == TranMethod.UPLOAD) {
            // Cancellation is logged at error level, the same as failures.
            FileLog.e("上传已取消:"+request.getId());
        } else {
            FileLog.e("下载已取消:"+request.getId());
        }
    }
}
