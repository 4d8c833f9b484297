package com.drarezo.http.rx;

import android.content.Context;

import com.branoro.bean.ErrorTipBean;
import com.drarezo.log.MLog;
import com.drarezo.util.ToastUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of REST calls. Values go to onSuccess; a failure (also one thrown by onSuccess) is
 * shown as a toast when showToast allows, passed to report and onFailed; onFinal runs after the
 * stream ends either way.
 */
public abstract class McObserver<T> extends DisposableObserver<T> {
    private final Context context;

    public McObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onSuccess(T t) throws Exception;

    public void onFailed(Throwable e) {
    }

    public void onFinal() {
    }

    /** Whether a failure is shown to the user. */
    public boolean showToast(Throwable e) {
        return true;
    }

    public void report(Context context, Throwable e) {
        MLog.e(e);
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Throwable e) {
            dispose();
            fail(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        fail(e);
    }

    @Override
    public void onComplete() {
        onFinal();
    }

    private void fail(Throwable e) {
        try {
            if (context != null && showToast(e)) {
                ToastUtils.showShort(context, ErrorTipBean.getErrorMsg(context, e));
            }
            report(context, e);
            onFailed(e);
        } finally {
            onFinal();
        }
    }
}
