/*
 * Loads a user's avatar stream for Glide through a pluggable AvatarInterceptor. The interceptor
 * first resolves an OrganizationUser through a Future, then supplies either the avatar stream or
 * an error stream. The future and stream are held so that cancel can interrupt the lookup and
 * cleanup can close the stream.
 */
package com.branoro.glide.model;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.drarezo.log.MLog;
import com.drarezo.util.StringUtils;
import com.branoro.model.OrganizationUser;

import java.io.InputStream;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;

public class UserUriFetcher implements DataFetcher<InputStream> {
    private final Uri mUri;
    private final Options mOptions;
    private final Context mContext;
    private AvatarInterceptor<OrganizationUser> interceptor;
    private Future<OrganizationUser> future;
    private InputStream stream;

    UserUriFetcher(Context context, Uri uri, Options options) {
        this.mContext = context;
        this.mUri = uri;
        this.mOptions = options;
        try {
            // The class name comes from the string resource "user_uri_fetcher" and needs a public
            // no-arg constructor. A missing resource, an unknown class or a failed construction
            // falls back to DefaultUserAvatarInterceptor.
            String realizer = StringUtils.getStringByName(context, "user_uri_fetcher");
            interceptor = (AvatarInterceptor<OrganizationUser>) Class.forName(realizer).getConstructor().newInstance();
        } catch (Exception e) {
            interceptor = new DefaultUserAvatarInterceptor();
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            stream = loadData(priority);
            callback.onDataReady(stream);
        } catch (Throwable e) {
            MLog.e(e);
            // onLoadFailed accepts only an Exception, so any Throwable is wrapped in one.
            callback.onLoadFailed(new Exception(e));
        }
    }

    InputStream loadData(Priority priority) throws Throwable {
        future = interceptor.fetchDataSource(mContext, mUri);
        try {
            OrganizationUser user = future.get();
            if (user == null) {
                throw new IllegalArgumentException("User can not be null");
            }
            // A failed stream fetch for a known user falls back to fetchErrorStream with that
            // user. A null user, a failed lookup or a failing error stream ends in the outer
            // catch, which retries fetchErrorStream with a null user.
            try {
                interceptor.onDataFetchSuccess(mContext, mUri, user);
                return interceptor.fetchDataStream(priority, mContext, mUri, user, mOptions);
            } catch (Throwable e) {
                MLog.e("UserUriFetcher data fetch error:" + e.getMessage());
                // 请求网络或者本地头像失败，需要使用错误的本地头像
                return interceptor.fetchErrorStream(priority, mContext, mUri, user, e);
            }
        } catch (Throwable e) {
            // fast fail, cancel() 的时候中断数据源
            MLog.e("UserUriFetcher load data error:" + e.getMessage());
            // A cancelled future is rethrown, so the load fails instead of producing an error
            // avatar.
            if (future.isCancelled()) {
                throw e;
            }
            interceptor.onDataFetchFailed(mContext, mUri, e);
            return interceptor.fetchErrorStream(priority, mContext, mUri, null, e);
        }
    }

    @Override
    public void cleanup() {
        Thread thread = new Thread(() -> {
            interceptor.cleanup();
            IOUtils.closeQuietly(stream);
        });
        // run() is called directly, so interceptor cleanup and stream closing happen on the
        // calling thread before the fields are cleared.
        thread.run();
        future = null;
        stream = null;
    }

    @Override
    public void cancel() {
        // fast fail
        if (future != null) {
            future.cancel(true);
        }
        Thread thread = new Thread(() -> interceptor.onCancel());
        thread.run();
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
