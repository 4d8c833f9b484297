/*
 * Fetches a group avatar stream for a Glide request through UrlGroupAvatarInterceptor. loadData
 * gets a Future of TeamInfo from the interceptor and blocks on it, then asks the interceptor for
 * the data stream, or for an error stream when a step fails. mFuture and mStream carry state
 * between loadData, cancel and cleanup, and cleanup closes the delivered stream and clears both
 * fields.
 */
package com.branoro.glide.model

import android.content.Context
import android.net.Uri

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.log.MLog
import com.drarezo.util.ThreadUtils

import java.io.InputStream
import java.util.concurrent.Future

import org.apache.commons.io.IOUtils

class Group2UriFetcher(private val context: Context, private val model: Uri, private val options: Options) : DataFetcher<InputStream> {
    private val mInterceptor = UrlGroupAvatarInterceptor()
    /**
     * The pending TeamInfo lookup, kept so cancel can interrupt it and the failure path can tell a
     * cancellation from a real error.
     */
    private var mFuture: Future<TeamInfo>? = null
    /**
     * The stream handed to Glide, held so cleanup can close it.
     */
    private var mStream: InputStream? = null

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }


    override fun cleanup() {
        // Interceptor cleanup and closing of the stream are handed to ThreadUtils.executeByCached,
        // while the fields are cleared here on the calling thread.
        val stream = mStream
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                mInterceptor.cleanup()
                IOUtils.closeQuietly(stream)
                return true
            }

            override fun onSuccess(result: Boolean?) {
            }
        })
        mFuture=null
        mStream=null
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun cancel() {
        // cancel(true) interrupts a thread blocked in mFuture.get(), which makes that get() throw
        // into the catch block of the private loadData.
        mFuture?.cancel(true)
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                mInterceptor.onCancel()
                return true
            }


            override fun onSuccess(result: Boolean?) {
            }
        })
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            // mStream is set before onDataReady so that a later cleanup closes the same stream
            // Glide received.
            val stream = loadData(priority)
            mStream = stream
            callback.onDataReady(stream)
        } catch (t: Throwable) {
            MLog.e("Group2UriFetcher fetch error:" + t.message)
            // Any throwable, including a rethrown cancellation, is logged and wrapped in an
            // Exception for onLoadFailed.
            callback.onLoadFailed(Exception(t))
        }
    }

    private fun loadData(priority: Priority): InputStream? {
        var stream: InputStream?
        mFuture = mInterceptor.fetchDataSource(context, model)
        try {
            val groupInfo = mFuture?.get()
            groupInfo?.apply {
                try {
                    mInterceptor.onDataFetchSuccess(context, model, this)
                    stream = mInterceptor.fetchDataStream(priority, context, model, this, options)
                    return stream
                } catch (t: Throwable) {
                    MLog.e("GroupUriFetcher data fetch error:" + t.message)
                    stream = mInterceptor.fetchErrorStream(priority, context, model, this, t)
                    return stream
                }
            }
            // Reached only when no TeamInfo came back; the throw is caught just below and takes
            // the error-stream path.
            throw IllegalArgumentException("TeamInfo can not be null")
        } catch (t: Throwable) {
            MLog.e("GroupUriFetcher load data error:" + t.message)
            // A cancelled request is rethrown instead of falling back to the error stream
            if (mFuture!=null && mFuture!!.isCancelled) {
                throw  t
            }
            // For any other failure the interceptor is told, and an error stream without TeamInfo
            // is returned, so the load still ends with a stream.
            mInterceptor.onDataFetchFailed(context, model, t)
            stream = mInterceptor.fetchErrorStream(priority, context, model, null, t)
            return stream
        }

    }

}
