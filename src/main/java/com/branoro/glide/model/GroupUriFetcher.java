/*
 * Glide data fetcher for group avatar URIs that hands the work to an AvatarInterceptor chosen at
 * construction. loadData waits on the interceptor's async team lookup and then asks it for the
 * image stream. If the lookup fails or returns null, the interceptor is asked for an error stream
 * with a null team. If stream creation fails, the error stream is requested with the loaded team
 * instead. Cancel and cleanup push interceptor work onto a cached background thread.
 */
package com.branoro.glide.model;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.log.MLog;
import com.drarezo.util.StringUtils;
import com.drarezo.util.ThreadUtils;

import java.io.InputStream;
import java.util.concurrent.Future;

import org.apache.commons.io.IOUtils;

public class GroupUriFetcher implements DataFetcher<InputStream> {
    private final Context mContext;
    private final Uri uri;
    private final Options mOptions;
    /**
     * Holds the pending lookup so cancel can interrupt it. Cleanup sets it back to null.
     */
    private Future<TeamInfo> future;
    private InputStream stream;
    private AvatarInterceptor<TeamInfo> interceptor;

    @SuppressWarnings("unchecked")
    public GroupUriFetcher(Context context, Uri uri, Options options) {
        mContext = context;
        this.uri = uri;
        this.mOptions = options;
        try {
            // The class name comes from a string resource named group_uri_fetcher. A missing
            // resource, unknown class or failed reflective construction falls back to the default
            // group interceptor.
            interceptor = (AvatarInterceptor<TeamInfo>) (Class.forName(StringUtils.getStringByName(context, "group_uri_fetcher")).getConstructor().newInstance());
        } catch (Exception e) {
            interceptor = new DefaultGroupAvatarInterceptor();
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        try {
            // Runs synchronously on Glide's calling thread, which blocks on the lookup future.
            stream = loadData(priority);
            callback.onDataReady(stream);
        } catch (Throwable e) {
            // Wrapping satisfies the callback's Exception parameter even when the cause is an
            // Error or other Throwable.
            callback.onLoadFailed(new Exception(e));
        }

    }

    private InputStream loadData(Priority priority) throws Throwable {
        Future<TeamInfo> data = this.future = interceptor.fetchDataSource(mContext, uri);
        try {
            // Blocks until the lookup completes. A cancelled future throws here, and the outer
            // catch rethrows that rather than producing an error stream.
            TeamInfo teamInfo = data.get();
            if (teamInfo == null) {
                throw new IllegalArgumentException("TeamInfo can not be null");
            }
            try {
                interceptor.onDataFetchSuccess(mContext, uri, teamInfo);
                return interceptor.fetchDataStream(priority, mContext, uri, teamInfo, mOptions);
            } catch (Throwable e) {
                MLog.e("GroupUriFetcher data fetch error:" + e.getMessage());
                // If this call throws too, the outer catch receives it, and the interceptor is
                // asked a second time with a null team.
                return interceptor.fetchErrorStream(priority, mContext, uri, teamInfo, e);
            }
        } catch (Throwable e) {
            MLog.e("GroupUriFetcher load data error:" + e.getMessage());
            if (future.isCancelled()) {
                throw e;
            } else {
                interceptor.onDataFetchFailed(mContext, uri, e);
                return interceptor.fetchErrorStream(priority, mContext, uri, null, e);
            }
        }
    }

    @Override
    public void cleanup() {
        // Interceptor cleanup runs on a cached worker rather than the caller's thread, and the
        // task's result is unused.
        final InputStream toClose = stream;
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Nullable
            @Override
            public Boolean doInBackground() throws Throwable {
                interceptor.cleanup();
                IOUtils.closeQuietly(toClose);
                return true;
            }

            @Override
            public void onSuccess(@NonNull Boolean result) {

            }
        });
        future = null;
        stream = null;
    }

    @Override
    public void cancel() {
        if (future != null) {
            // Interrupts the lookup if it is still running. On a finished future cancel(true) has
            // no effect.
            future.cancel(true);
        }
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Boolean>() {
            @Nullable
            @Override
            public Boolean doInBackground() throws Throwable {
                // The interceptor hears about the cancel asynchronously, so any stream step
                // already in progress stops only when the interceptor checks its own state.
                interceptor.onCancel();
                return true;
            }

            @Override
            public void onSuccess(@NonNull Boolean result) {

            }
        });
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // Reporting REMOTE makes Glide's cache strategies treat the stream as network data, even
        // when it was composed from member images.
        return DataSource.REMOTE;
    }
}
