/*
 * Declares the stage hooks a transfer calls on each interceptor. The implementations in this
 * package use them to store state, log, post bus events and notify listeners. Only onPre returns a
 * value, and every implementation shown returns false.
 */
package com.drarezo.imfile.core.interceptor;

import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.type.TranMethod;

public interface IMFileTranInterceptor {

    /**
     * 开始文件传输任务前回调
     */
    boolean onPre(IMFileRequest request, TranMethod method);

    /**
     * 文件传输任务开始时回调
     */
    void onStart(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo);

    /**
     * 文件传输进度变化时回调
     */
    void onProcess(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo);

    /**
     * 文件传输成功结束时回调
     */
    void onDone(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo);

    /**
     * 文件传输任务出现异常时回调
     */
    void onError(IMFileRequest request, TranMethod method, Throwable throwable);

    /**
     * 文件传输任务取消时回调
     */
    void onCancel(IMFileRequest request, TranMethod method);
}
