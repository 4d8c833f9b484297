package com.drarezo.imfile.api;

import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.listenter.IUploadListener;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.api.request.From;
import com.drarezo.imfile.api.request.UploadRequestV5;
import com.drarezo.imfile.core.IMFileCore;
import com.drarezo.imfile.impl.FileKeyHelper;
import com.drarezo.imfile.type.TranMethod;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Builds a v5 upload of filePath under fileKey; a video's thumbnail is uploaded first under the
 * file key's level-1 thumbnail key.
 */
public class UploadRequestV5Builder implements RequestBuilder {
    private final From from;
    private final String fileKey;
    private final String filePath;
    private String thumbnailPath;
    private Bucket bucket;
    private Object tag;
    private final List<IUploadListener> listeners = new ArrayList<>();

    public UploadRequestV5Builder(From from, String fileKey, String filePath) {
        this.from = from;
        this.fileKey = fileKey;
        this.filePath = filePath;
    }

    public String getFileKey() {
        return fileKey;
    }

    public UploadRequestV5Builder listener(IUploadListener listener) {
        listeners.add(listener);
        return this;
    }

    public UploadRequestV5Builder thumbnail(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
        return this;
    }

    public UploadRequestV5Builder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public UploadRequestV5Builder bucket(Bucket bucket) {
        this.bucket = bucket;
        return this;
    }

    private UploadRequestV5 build() {
        if (thumbnailPath != null) {
            UploadRequestV5 thumb = new UploadRequestV5(from, FileKeyHelper.getThumFileKey(fileKey, 1), thumbnailPath, tag, null);
            thumb.setBucket(bucket);
            IMFileCore.getInstance().upload(thumb);
        }
        UploadRequestV5 request = new UploadRequestV5(from, fileKey, filePath, tag, listeners);
        request.setBucket(bucket);
        return request;
    }

    public void start() {
        IMFileCore.getInstance().upload(build());
    }

    @Override
    public Observable<IMFileEvent> get() {
        return RxFileBus.getDefault().toObservable()
                .doOnSubscribe(d -> {
                    if (!d.isDisposed()) IMFileCore.getInstance().upload(build());
                })
                .doOnDispose(() -> IMFileCore.cancel(fileKey))
                .cast(IMFileEvent.class)
                .filter(e -> e.getMethod() == TranMethod.UPLOAD && e.isTerminate() && fileKey.equals(e.getRequest().getId()))
                .take(1);
    }
}
