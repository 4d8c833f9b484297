package com.drarezo.http.rx;

import android.content.Context;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Passes values on; a Result that reports failure becomes an McHttpException (an
 * AccessTokenExpiredException for an expired token) carrying its code and message.
 */
public class McFunction<T> implements Function<T, ObservableSource<T>> {
    protected final Context context;

    public McFunction(Context context) {
        this.context = context;
    }

    @Override
    public ObservableSource<T> apply(T t) throws Exception {
        if (t instanceof Result && !((Result<?>) t).isSuccess()) {
            Result<?> r = (Result<?>) t;
            if (r.getCode() == AccessTokenExpiredException.CODE) {
                return Observable.error(new AccessTokenExpiredException(r.getMsg()));
            }
            return Observable.error(new McHttpException(r.getCode(), r.getMsg(), r.getData()));
        }
        return Observable.just(t);
    }
}
