package com.drarezo.imfile.api;

import io.reactivex.Observable;

/**
 * A built file transfer that runs when the returned stream is subscribed.
 */
public interface RequestBuilder {
    Observable<IMFileEvent> get();
}
