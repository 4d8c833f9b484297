package com.branoro.rest.result;

import android.content.Context;

import com.branoro.IOrgContext;
import com.branoro.OrgSDK;
import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;

/** Observer of org-directory calls: failures are logged and reported to the app's IOrgContext. */
public abstract class OrgObserver<T> extends McObserver<T> {
    public OrgObserver(Context context) {
        super(context);
    }

    @Override
    public void report(Context context, Throwable e) {
        MLog.e(e);
        if (OrgSDK.context instanceof IOrgContext) {
            ((IOrgContext) OrgSDK.context).reportException(e);
        }
    }
}
