package com.drarezo.http.rx;

import com.drarezo.http.error.AccessTokenExpiredException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;

/**
 * retryWhen handler: when a call fails because the access token expired, logs in again
 * (requestReLogin) and retries the call, at most maxRetry times; other errors are passed on.
 */
public abstract class AbsRequestReLoginFunction<T> implements Function<Observable<Throwable>, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(Observable<Throwable> errors) throws Exception {
        final int[] count = {0};
        return errors.flatMap(t -> isReLoginError(t) && count[0]++ < maxRetry()
                ? requestReLogin()
                : Observable.<T>error(t));
    }

    /** Whether [t] means the access token is no longer valid. */
    public boolean isReLoginError(Throwable t) {
        return t instanceof AccessTokenExpiredException
                || t instanceof HttpException && ((HttpException) t).code() == AccessTokenExpiredException.CODE;
    }

    protected int maxRetry() {
        return 1;
    }

    /** Logs in again; emits one item when the call may be retried, or fails. */
    protected abstract Observable<T> requestReLogin();
}
