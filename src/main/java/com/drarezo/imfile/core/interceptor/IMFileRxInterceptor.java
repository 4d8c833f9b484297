/*
 * Turns each stage into an IMFileEvent built by the matching IMFileEvent.Builder method and posts
 * it on RxFileBus.getDefault(). Pre, start and cancel events carry only the request and method.
 * Process and done events add the task, and error events add the throwable.
 */
package com.drarezo.imfile.core.interceptor;

import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.IMFileEvent;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;
import com.drarezo.imfile.type.TranMethod;

/**
 * 通过RxFileBus发送文件传输事件.
 */
public class IMFileRxInterceptor implements IMFileTranInterceptor {
    @Override
    public boolean onPre(IMFileRequest request, TranMethod method) {
        RxFileBus.getDefault().post(new IMFileEvent.Builder().buildPreEvent(request,method).build());
        // The pre event is posted first; the method then always returns false.
        return false;
    }

    @Override
    public void onStart(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo) {
        RxFileBus.getDefault().post(new IMFileEvent.Builder().buildStartEvent(request,method).build());
    }

    @Override
    public void onProcess(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo){
        // One event is built and posted per call, so subscribers see every progress report the
        // caller makes.
        RxFileBus.getDefault().post(new IMFileEvent.Builder().buildProcessEvent(request,method,fileTaskInfo).build());
    }

    @Override
    public void onDone(IMFileRequest request, TranMethod method, IMFileTask fileTaskInfo) {
        RxFileBus.getDefault().post(new IMFileEvent.Builder().buildDoneEvent(request,method,fileTaskInfo).build());
    }

    @Override
    public void onError(IMFileRequest request, TranMethod method, Throwable throwable) {
        RxFileBus.getDefault().post(new IMFileEvent.Builder().buildErrorEvent(request,method,throwable).build());
    }

    @Override
    public void onCancel(IMFileRequest request, TranMethod method) {
        RxFileBus.getDefault().post(new IMFileEvent.Builder().buildCancelEvent(request,method).build());
    }
}
