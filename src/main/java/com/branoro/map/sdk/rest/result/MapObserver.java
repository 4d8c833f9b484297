package com.branoro.map.sdk.rest.result;

import com.drarezo.http.rx.McObserver;

/** Observer of workplace calls: no toast; failures are logged and handed to onFailed. */
public abstract class MapObserver<T> extends McObserver<T> {
    public MapObserver() {
        super(null);
    }
}
