package com.drarezo.http.rx;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * onErrorResumeNext handler of a stream of T that reports nothing: an HTTP error status becomes
 * an McHttpException (as in AbstractOnHttpError) and is passed on.
 */
public class OnHttpErrorNoReport<T> implements Function<Throwable, ObservableSource<T>> {
    public OnHttpErrorNoReport(Context context) {
    }

    @Override
    public ObservableSource<T> apply(Throwable throwable) {
        return Observable.error(AbstractOnHttpError.convert(throwable));
    }
}
