/*
 * Builder for a V5 download identified by a file key within a From source and an optional Bucket.
 * build turns the settings into a DownloadRequestV5, filling in a default file name and save path.
 * start submits that request to IMFileCore directly. get first checks for an existing local file;
 * otherwise it starts the download and waits on RxFileBus for the terminal event.
 */
package com.drarezo.imfile.api;

import com.drarezo.imfile.FileSDK;
import com.drarezo.imfile.RxFileBus;
import com.drarezo.imfile.api.listenter.IDownloadListener;
import com.drarezo.imfile.api.logger.FileLog;
import com.drarezo.imfile.api.model.Bucket;
import com.drarezo.imfile.api.model.FileTaskInfoV5;
import com.drarezo.imfile.api.request.DownloadRequestV5;
import com.drarezo.imfile.api.request.From;
import com.drarezo.imfile.core.IMFileCore;
import com.drarezo.imfile.impl.FileKeyHelper;
import com.drarezo.imfile.type.TranMethod;
import com.drarezo.imfile.utils.IMCoreTextUtils;
import com.drarezo.imfile.utils.McFileMD5;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DownloadRequestV5Builder implements RequestBuilder {
    private String filekey;
    private Bucket bucket;
    private From from;
    private String fileName;
    private String filePath;
    private int thum;
    private Object tag;
    /**
     * Every listener added is kept and passed to the request, so repeated listener calls
     * accumulate rather than replace one another.
     */
    private List<IDownloadListener> listeners = new ArrayList<>();

    public DownloadRequestV5Builder(From from, String filekey) {
        this.from = from;
        this.filekey = filekey;
    }

    public DownloadRequestV5Builder listener(IDownloadListener listener) {
        this.listeners.add(listener);
        return this;
    }

    public DownloadRequestV5Builder thum() {
        // Plain thum() selects thumbnail level 1; the default of 0 uses the raw file key and the
        // main download directory.
        return thum(1);
    }

    public DownloadRequestV5Builder thum(int thum) {
        this.thum = thum;
        return this;
    }

    public DownloadRequestV5Builder fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadRequestV5Builder filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public DownloadRequestV5Builder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DownloadRequestV5Builder bucket(Bucket bucket) {
        this.bucket = bucket;
        return this;
    }

    public void start() {
        IMFileCore.getInstance().download(build());
    }

    private DownloadRequestV5 build() {
        if (IMCoreTextUtils.isEmpty(fileName)) {
            // The default name is the MD5 string of the file key. Both defaults are written back
            // into the fields, so a later build reuses them.
            fileName = McFileMD5.getStrMd5(filekey);
        }
        if (IMCoreTextUtils.isEmpty(filePath)) {
            // The path comes from the option's getDownloadPath, which appends (1), (2) and so on
            // when a file of that name already exists.
            filePath = FileSDK.getOption().getDownloadPath(fileName, thum);
        }
        DownloadRequestV5 request = new DownloadRequestV5(from, filekey, fileName, filePath, thum, tag, listeners);
        request.setBucket(bucket);
        return request;
    }


    @Override
    public Observable<IMFileEvent> get() {
        // The request is built once when get is called, not per subscription, so every subscriber
        // shares the same name and path.
        final DownloadRequestV5 request = build();
        return Observable.fromCallable(new Callable<IMFileEvent>() {
            @Override
            public IMFileEvent call() throws Exception {
                //首先判断文件是否已存在
                if (IMFileCore.getInstance().checkExist(request) != null) {
                    return new IMFileEvent.Builder().buildDoneEvent(request, TranMethod.DOWNLOAD, new FileTaskInfoV5(request)).build();
                }
                return new IMFileEvent.Builder().buildPreEvent(request, TranMethod.DOWNLOAD).build();
            }
        }).concatMap(new Function<IMFileEvent, ObservableSource<IMFileEvent>>() {
            @Override
            public ObservableSource<IMFileEvent> apply(IMFileEvent event) throws Exception {
                if (event.getState() == IMFileEvent.STATE.DONE) {
                    return Observable.just(event);
                }
                final boolean[] finished = new boolean[1];
                return RxFileBus.getDefault()
                        .toObservable().doOnSubscribe(disposable -> {
                            if (!disposable.isDisposed()) {
                                IMFileCore.getInstance().download(request);
                            }
                        })
                        .doOnDispose(() -> {
                            if (!finished[0] && DownloadRequestV5Builder.this.filekey != null) {
                                FileSDK.getImFileManagerV5().cancel(DownloadRequestV5Builder.this.filekey);
                            }
                        }).cast(IMFileEvent.class).filter(busEvent -> {
                            boolean isFinish = false;
                            if (busEvent.getMethod() == TranMethod.DOWNLOAD && busEvent.isTerminate()) {
                                String relFileKey = DownloadRequestV5Builder.this.filekey;
                                // Thumbnail downloads are matched under a derived key; for
                                // example, thum 2 compares event IDs against
                                // FileKeyHelper.getThumFileKey(filekey, 2) instead of the raw key.
                                if (DownloadRequestV5Builder.this.thum > 0) {
                                    relFileKey = FileKeyHelper.getThumFileKey(filekey, thum);
                                }
                                FileLog.d("relFileKey:" + relFileKey);
                                FileLog.d("requestId:" + busEvent.getRequest().getId());
                                if (relFileKey != null && relFileKey.equals(busEvent.getRequest().getId())) {
                                    isFinish = true;
                                }
                            }
                            finished[0] = isFinish;
                            return isFinish;
                        }).take(1);
            }
        });
    }
}
