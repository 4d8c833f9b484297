package com.drarezo.imfile;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus of the file SDK: transfer events (IMFileEvent) are posted here and observed by the
 * screens that show progress.
 */
public final class RxFileBus {

    private static final RxFileBus DEFAULT = new RxFileBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxFileBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }
}
