package com.drarezo.muc.rx;

import com.drarezo.http.error.McHttpException;
import com.drarezo.http.rx.AbsRequestReLoginFunction;
import com.drarezo.muc.api.MucSdk;

import io.reactivex.Observable;

/**
 * Logs in again with the stored token password (MucSdk.autoLogin) so that the failed call can be
 * retried; a failed login ends the retry with its error.
 */
public class RequestReLoginFunction<T> extends AbsRequestReLoginFunction<T> {

    @SuppressWarnings("unchecked")
    @Override
    protected Observable<T> requestReLogin() {
        return MucSdk.getInstance().autoLogin().flatMap(result -> result != null && result.isSuccess()
                ? Observable.just((T) result)
                : Observable.<T>error(new McHttpException(result == null ? -1 : result.getCode(),
                result == null ? "relogin failed" : result.getMsg())));
    }
}
