// Stand-in for com.lzy.okgo.callback.StringCallback (OkGo 3.0.4): the body as a String.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback implements Callback<String> {
    @Override public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }

    @Override public void onError(Response<String> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    @Override public void onFinish() { }
}
