// Stand-in for com.lzy.okgo.callback.Callback (OkGo 3.0.4).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
    void onSuccess(Response<T> response);
    void onError(Response<T> response);
    void onFinish();
}
