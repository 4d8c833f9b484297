/*
 * Turns a Result carrying the "access token expired" code into an AccessTokenExpiredException and
 * retries the request through the re-login function the host set on StickerCore.
 */
package com.drarezo.sticker.core;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class StickerRetry<T> implements ObservableTransformer<T, T> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.map(item -> {
            if (item instanceof Result && ((Result<?>) item).getCode() == AccessTokenExpiredException.CODE) {
                throw new AccessTokenExpiredException(((Result<?>) item).getMsg());
            }
            return item;
        }).retryWhen((Function) StickerCore.getInstance().getRequestReLoginFunction());
    }
}
