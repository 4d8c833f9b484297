package com.drarezo.im.api.listener;

import com.drarezo.imfile.api.listenter.IUploadListener;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;

/**
 * An upload listener of the IM SDK whose callbacks do nothing; override the ones needed.
 */
public class UploadListener extends IUploadListener {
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
