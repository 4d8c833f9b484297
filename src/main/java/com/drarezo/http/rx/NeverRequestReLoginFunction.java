package com.drarezo.http.rx;

import io.reactivex.Observable;

/** Never logs in again: every error is passed on. */
public class NeverRequestReLoginFunction<T> extends AbsRequestReLoginFunction<T> {
    @Override
    public boolean isReLoginError(Throwable t) {
        return false;
    }

    @Override
    protected Observable<T> requestReLogin() {
        return Observable.empty();
    }
}
