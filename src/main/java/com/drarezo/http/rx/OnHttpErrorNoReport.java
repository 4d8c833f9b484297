package com.drarezo.http.rx;

import android.content.Context;

/** AbstractOnHttpError that reports nothing. */
public class OnHttpErrorNoReport<T> extends AbstractOnHttpError<T> {
    public OnHttpErrorNoReport(Context context) {
        super(context);
    }

    @Override
    public void report(Context context, Throwable e) {
    }
}
