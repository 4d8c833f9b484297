package com.drarezo.http.rx;

import android.content.Context;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * onErrorResumeNext handler of REST calls: an HTTP error status becomes an McHttpException with
 * that status as code; the error is reported and passed on.
 */
public abstract class AbstractOnHttpError<T> implements Function<Throwable, ObservableSource<Result<T>>> {
    private final Context context;

    public AbstractOnHttpError(Context context) {
        this.context = context;
    }

    public abstract void report(Context context, Throwable e);

    @Override
    public ObservableSource<Result<T>> apply(Throwable throwable) throws Exception {
        Throwable error = convert(throwable);
        report(context, error);
        return Observable.error(error);
    }

    /** An HTTP error status becomes an McHttpException (AccessTokenExpiredException for its code). */
    public static Throwable convert(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException http = (HttpException) throwable;
            return http.code() == AccessTokenExpiredException.CODE
                    ? new AccessTokenExpiredException(http.message())
                    : new McHttpException(http.code(), http.message());
        }
        return throwable;
    }
}
