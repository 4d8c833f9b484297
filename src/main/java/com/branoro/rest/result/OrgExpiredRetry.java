package com.branoro.rest.result;

import com.branoro.IOrgContext;
import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Turns an answer whose code says the access token expired into an AccessTokenExpiredException,
 * and lets the app's re-login function log in again and retry the call.
 */
public class OrgExpiredRetry<T> implements ObservableTransformer<Result<T>, Result<T>> {
    private final IOrgContext mContext;

    public OrgExpiredRetry(IOrgContext context) {
        mContext = context;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public ObservableSource<Result<T>> apply(Observable<Result<T>> upstream) {
        Observable<Result<T>> checked = upstream.map(result -> {
            if (result != null && result.getCode() == AccessTokenExpiredException.CODE) {
                throw new AccessTokenExpiredException(result.getMsg());
            }
            return result;
        });
        return mContext.getReLoginFunction() == null ? checked
                : checked.retryWhen((io.reactivex.functions.Function) mContext.getReLoginFunction());
    }
}
