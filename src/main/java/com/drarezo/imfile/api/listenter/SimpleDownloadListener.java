package com.drarezo.imfile.api.listenter;

import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;

/**
 * A download listener whose callbacks do nothing; override the ones needed.
 */
public class SimpleDownloadListener extends IDownloadListener {
    @Override
    public void onStart(String id, IMFileRequest request, IMFileTask fileTask) {
    }

    @Override
    public void onProcess(String id, IMFileRequest request, IMFileTask fileTask) {
    }

    @Override
    public void onSuccess(String id, IMFileRequest request, IMFileTask fileTask) {
    }

    @Override
    public void onError(String id, IMFileRequest request, Throwable throwable) {
    }

    @Override
    public void onCancel(String id, IMFileRequest request) {
    }
}
