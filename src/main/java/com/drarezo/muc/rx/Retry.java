package com.drarezo.muc.rx;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Retries a user-center call once after logging in again when the answer says the access token
 * expired (a Result with AccessTokenExpiredException.CODE, or the same HTTP code).
 */
public class Retry<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.map(item -> {
            if (item instanceof Result && ((Result<?>) item).getCode() == AccessTokenExpiredException.CODE) {
                throw new AccessTokenExpiredException(((Result<?>) item).getMsg());
            }
            return item;
        }).retryWhen(new RequestReLoginFunction<>());
    }
}
