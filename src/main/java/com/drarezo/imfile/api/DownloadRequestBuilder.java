/*
 * Fluent builder for a download keyed by a message UUID. The setters collect listeners, thumbnail
 * and MD5-check flags, an optional tag and a save path, and start hands the built DownloadRequest
 * to IMFileCore. get instead exposes the transfer as an Observable over the shared RxFileBus event
 * stream.
 */
package com.drarezo.imfile.api;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.listenter.IDownloadListener;
import com.drarezo.imfile.api.request.DownloadRequest;
import com.drarezo.imfile.core.IMFileCore;
import com.drarezo.imfile.type.TranMethod;
import com.drarezo.imfile.utils.IMCoreTextUtils;

import io.reactivex.Observable;

public class DownloadRequestBuilder implements RequestBuilder {

    private String taskId;
    private String filePath;
    private IDownloadListener listener;
    private IDownloadListener thumListener;
    private boolean thum = false;
    private boolean check = false;
    private Object tag;

    public DownloadRequestBuilder(String messageUuid) {
        this.taskId = messageUuid;
    }

    public DownloadRequestBuilder(String messageUuid, Object tag) {
        this.taskId = messageUuid;
        this.tag = tag;
    }

    public DownloadRequestBuilder listener(IDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadRequestBuilder thum() {
        this.thum = true;
        return this;
    }

    public DownloadRequestBuilder checkMD5() {
        this.check = true;
        return this;
    }

    public DownloadRequestBuilder thumListener(IDownloadListener listener) {
        this.thumListener = listener;
        return this;
    }

    public DownloadRequestBuilder filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void start() {
        IMFileCore.getInstance().download(build());
    }

    private DownloadRequest build() {
        if (IMCoreTextUtils.isEmpty(filePath)) {
            // Without an explicit path, a default under the download directory is computed, using
            // thumbnail level 1 when thum is set and 0 otherwise.
            filePath = FileSDK.getOption().getDownloadPath(taskId, thum ? 1 : 0);
        }
        return new DownloadRequest(taskId, thum, listener, thumListener, check, tag, filePath);
    }


    @Override
    public Observable<IMFileEvent> get() {
        return RxFileBus.getDefault().toObservable()
                .doOnSubscribe(disposable -> {
                    if (!disposable.isDisposed()) {
                        start();
                    }
                })
                .doOnDispose(() -> {
                })
                .cast(IMFileEvent.class).filter(event -> {
                    // Only terminal DOWNLOAD events whose request ID equals this builder's taskId
                    // pass, and a null taskId lets nothing through.
                    boolean isFinish = false;
                    if (event.getMethod() == TranMethod.DOWNLOAD && event.isTerminate()) {
                        if (DownloadRequestBuilder.this.taskId != null && DownloadRequestBuilder.this.taskId.equals(event.getRequest().getId())) {
                            isFinish = true;
                        }
                    }
                    return isFinish;
                });
    }

}
