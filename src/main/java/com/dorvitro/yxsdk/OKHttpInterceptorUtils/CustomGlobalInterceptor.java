/*
 * Times every request; one that fails or takes longer than SLOW_MS is handed to the SDK's handler
 * as message 10001 with a RequestBean, which YXSDK reports. The SDK's own report calls are left out.
 */
package com.dorvitro.yxsdk.OKHttpInterceptorUtils;

import android.os.Handler;
import android.os.Message;

import com.dorvitro.yxsdk.function.report.RequestBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CustomGlobalInterceptor implements Interceptor {
    public static final long SLOW_MS = 10_000;
    private final Handler handler;

    public CustomGlobalInterceptor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        try {
            Response response = chain.proceed(request);
            long took = System.currentTimeMillis() - start;
            if (took > SLOW_MS) send(request, took, response.code(), "slow");
            return response;
        } catch (IOException e) {
            send(request, System.currentTimeMillis() - start, -1, e.toString());
            throw e;
        }
    }

    private void send(Request request, long took, int code, String error) {
        if (request.url().encodedPath().contains("/report/")) return;
        RequestBean bean = new RequestBean();
        bean.url = request.url().toString();
        bean.method = request.method();
        bean.duration = took;
        bean.code = code;
        bean.error = error;
        handler.sendMessage(Message.obtain(handler, 10001, bean));
    }
}
