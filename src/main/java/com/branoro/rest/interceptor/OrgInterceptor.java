/*
 * Adds the org context's identity to every outgoing OkHttp request. All requests get accessToken
 * and empId headers when those values are non-empty. GET requests also get appKey and empId query
 * parameters unless they carry an ignore header. When sys_key, secret and a securePath header are
 * all present, the path is replaced and the query is signed. The ignore and securePath marker
 * headers are removed before the request proceeds.
 */
package com.branoro.rest.interceptor;

import android.text.TextUtils;

import com.drarezo.contacts.R;
import com.drarezo.http.core.McSign;
import com.branoro.IOrgContext;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OrgInterceptor implements Interceptor {
    private final IOrgContext mContext;
    private final String mSysKey;
    private final String mSecret;

    /**
     * Both resource strings are read once here, so an existing interceptor never sees later
     * changes to them.
     */
    public OrgInterceptor(IOrgContext context) {
        mContext = context;
        mSysKey = context.applicationContext().getString(R.string.sys_key);
        mSecret = context.applicationContext().getString(R.string.secret);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        if (!TextUtils.isEmpty(mContext.getAccessToken())) {
            builder.addHeader("accessToken", mContext.getAccessToken());
        }
        if (!TextUtils.isEmpty(mContext.getEmpId())) {
            builder.addHeader("empId", mContext.getEmpId()).build();
        }
        if (TextUtils.equals(request.method(), "GET")) {
            HttpUrl url = request.url();
            // This checks the original request, so removing ignore from the builder does not
            // change the decision; removing appKey first leaves exactly one appKey.
            if (TextUtils.isEmpty(request.header("ignore"))) {
                url = url.newBuilder()
                        .removeAllQueryParameters("appKey")
                        .addQueryParameter("appKey", mContext.getBaseAppKey())
                        .addQueryParameter("empId", mContext.getEmpId()).build();
            } else {
                builder.removeHeader("ignore");
            }
            if (!TextUtils.isEmpty(mSysKey) && !TextUtils.isEmpty(mSecret)) {
                String header = request.header("securePath");
                if (!TextUtils.isEmpty(header)) {
                    HttpUrl.Builder httpBuilder = url.newBuilder();
                    httpBuilder.encodedPath(header)
                            .addQueryParameter("sysKey", mSysKey);

                    // A timestamp from the caller is kept as targetTimestamp and replaced by the
                    // current time, e.g. timestamp=100 becomes targetTimestamp=100 plus
                    // timestamp=now.
                    String temstamp = url.queryParameter("timestamp");
                    if (!TextUtils.isEmpty(temstamp)) {
                        httpBuilder.addQueryParameter("targetTimestamp", temstamp)
                                .removeAllQueryParameters("timestamp");
                    }
                    url = httpBuilder.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis())).build();
                    // The TreeMap sorts keys for McSign, and queryParameter keeps only the first
                    // value of a repeated name. The sign parameter is added after the map is
                    // built, so it is never part of its own input.
                    Map<String, Object> map = new TreeMap<>(String::compareTo);
                    for (String key : url.queryParameterNames()) {
                        map.put(key, url.queryParameter(key));
                    }
                    builder.removeHeader("securePath");
                    url = url.newBuilder().addQueryParameter("sign", McSign.sign(mSecret, map)).build();
                }

            }

            builder.url(url);
        }
        builder.removeHeader("securePath");
        return chain.proceed(builder.build());
    }

}
