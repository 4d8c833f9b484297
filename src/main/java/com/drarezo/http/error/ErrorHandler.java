package com.drarezo.http.error;

import android.content.Context;

import com.branoro.bean.ErrorTipBean;
import com.drarezo.http.result.Result;
import com.drarezo.util.ToastUtils;

import retrofit2.HttpException;

/** Maps REST failures to exceptions and messages. */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    /** An AccessTokenExpiredException when [result] reports an expired token, else null. */
    public static AccessTokenExpiredException parseResult(Result<?> result) {
        if (result != null && !result.isSuccess() && result.getCode() == AccessTokenExpiredException.CODE) {
            return new AccessTokenExpiredException(result.getMsg());
        }
        return null;
    }

    /** Shows a toast for an HTTP/REST failure; true when [t] was such a failure. */
    public static boolean showError(Context context, Throwable t) {
        if (t instanceof McHttpException || t instanceof HttpException) {
            ToastUtils.showShort(context, ErrorTipBean.getErrorMsg(context, t));
            return true;
        }
        return false;
    }
}
