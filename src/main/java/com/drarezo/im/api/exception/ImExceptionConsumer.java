package com.drarezo.im.api.exception;

import com.drarezo.im.api.manager.LogManager;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for IM calls: errors that carry a server code go to onError(code, msg),
 * everything else to onOtherError, which logs it.
 */
public abstract class ImExceptionConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof ImResponseException) {
            ImResponseException e = (ImResponseException) throwable;
            onError(e.getCode(), e.getMsg());
        } else if (throwable instanceof ImHttpException) {
            ImHttpException e = (ImHttpException) throwable;
            onError(e.getCode(), e.getMsg());
        } else {
            onOtherError(throwable);
        }
    }

    public abstract void onError(String code, String msg);

    public void onOtherError(Throwable throwable) {
        LogManager.get().e(throwable);
    }
}
