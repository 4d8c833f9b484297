package com.drarezo.im.rest;

import com.drarezo.im.api.exception.ImHttpException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Passes successful ImResults on and turns a failed one into an ImHttpException.
 */
public class ImFunction<T> implements Function<ImResult<T>, ObservableSource<ImResult<T>>> {
    @Override
    public ObservableSource<ImResult<T>> apply(ImResult<T> result) {
        if (result == null || !result.isSuccess()) {
            return Observable.error(new ImHttpException(result == null ? null : result.getCode(),
                    result == null ? "empty result" : result.getMsg()));
        }
        return Observable.just(result);
    }
}
