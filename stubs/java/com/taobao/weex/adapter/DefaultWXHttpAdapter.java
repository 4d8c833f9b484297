// Stand-in for com.taobao.weex.adapter.DefaultWXHttpAdapter (Weex SDK): sends a WXRequest with HttpURLConnection on a worker thread.
package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultWXHttpAdapter implements IWXHttpAdapter {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

    @Override
    public void sendRequest(final WXRequest request, final OnHttpListener listener) {
        if (listener != null) listener.onHttpStart();
        POOL.execute(() -> {
            WXResponse response = new WXResponse();
            try {
                HttpURLConnection c = createConnection(new URL(request.url));
                c.setConnectTimeout(request.timeoutMs);
                c.setReadTimeout(request.timeoutMs);
                if (request.paramMap != null) for (Map.Entry<String, String> e : request.paramMap.entrySet()) c.addRequestProperty(e.getKey(), e.getValue());
                if (request.method != null) c.setRequestMethod(request.method.toUpperCase());
                if (request.body != null) {
                    c.setDoOutput(true);
                    try (OutputStream out = c.getOutputStream()) { out.write(request.body.getBytes("UTF-8")); }
                    if (listener != null) listener.onHttpUploadProgress(100);
                }
                int code = c.getResponseCode();
                if (listener != null) listener.onHeadersReceived(code, c.getHeaderFields());
                response.statusCode = String.valueOf(code);
                try (InputStream in = code >= 200 && code < 300 ? c.getInputStream() : c.getErrorStream()) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                            if (listener != null) listener.onHttpResponseProgress(buf.size());
                        }
                    }
                    if (code >= 200 && code < 300) response.originalData = buf.toByteArray();
                    else response.errorMsg = buf.toString("UTF-8");
                }
            } catch (IOException | RuntimeException e) {
                response.statusCode = "-1";
                response.errorCode = "-1";
                response.errorMsg = e.getMessage();
            }
            if (listener != null) listener.onHttpFinish(response);
        });
    }

    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
