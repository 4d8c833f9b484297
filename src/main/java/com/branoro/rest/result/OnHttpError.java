/*
 * Rx error handler for REST calls: it logs every throwable through MLog before passing it to
 * AbstractOnHttpError, and sends that class's report callback to the org context's reportException
 * instead of using the given Context.
 */
package com.branoro.rest.result;

import android.content.Context;

import com.drarezo.http.result.Result;
import com.drarezo.http.rx.AbstractOnHttpError;
import com.drarezo.log.MLog;
import com.branoro.IOrgContext;

import io.reactivex.ObservableSource;

public class OnHttpError<T> extends AbstractOnHttpError<T> {
    private final IOrgContext mContext;

    public OnHttpError(IOrgContext context) {
        super(context.applicationContext());
        mContext = context;
    }

    @Override
    public ObservableSource<Result<T>> apply(Throwable throwable) throws Exception {
        MLog.e(throwable);
        return super.apply(throwable);
    }

    @Override
    public void report(Context context, Throwable e) {
        mContext.reportException(e);
    }
}
