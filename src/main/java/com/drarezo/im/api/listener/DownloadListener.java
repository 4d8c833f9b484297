/*
 * A download callback adapter whose progress hooks all do nothing, so a subclass overrides only
 * the events it needs, and which can also observe an androidx Lifecycle to cancel itself.
 */
package com.drarezo.im.api.listener;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.drarezo.imfile.api.listenter.IDownloadListener;
import com.drarezo.imfile.api.model.IMFileTask;
import com.drarezo.imfile.api.request.IMFileRequest;

public class DownloadListener extends IDownloadListener implements LifecycleObserver {
    /**
     * Runs only after this object is added to a Lifecycle with addObserver; on ON_DESTROY it
     * passes true to the inherited setCancel.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void cancel(){
        setCancel(true);
    }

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
