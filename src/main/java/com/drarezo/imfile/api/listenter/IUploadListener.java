package com.drarezo.imfile.api.listenter;

import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;

/**
 * Callbacks of one file upload: start, progress, success, error and cancel, each with the
 * request id. A cancelled listener (setCancel(true)) gets no further callbacks.
 */
public abstract class IUploadListener {

    private volatile boolean cancel;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public abstract void onStart(String id, IMFileRequest request, IMFileTask fileTask);

    public abstract void onProcess(String id, IMFileRequest request, IMFileTask fileTask);

    public abstract void onSuccess(String id, IMFileRequest request, IMFileTask fileTask);

    public abstract void onError(String id, IMFileRequest request, Throwable throwable);

    public abstract void onCancel(String id, IMFileRequest request);
}
