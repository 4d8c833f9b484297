package com.branoro.glide.model

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.google.gson.Gson
import com.branoro.serviceno.bean.ServiceBean
import org.apache.commons.io.IOUtils
import java.io.InputStream

class SnUriFetcher(private val context: Context, private val model: Uri, private val options: Options) : DataFetcher<InputStream> {
    var mHttpFetcher: OkHttpStreamFetcher? = null


    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            // A missing id throws here and is reported through the catch below as a load failure.
            val id: String = model.getQueryParameter("id")!!
            //mc://sn/icon?id=6134
            val type: String? = model.lastPathSegment
            val serviceInfo = ServiceBean.getInstance().getServiceInfo(id)
            if ("data" == type) {
                if (serviceInfo == null) {
                    callback.onLoadFailed(IllegalStateException("get service info error , id:$id"))
                    return
                }
                // The JSON branch needs no network, so the record is returned as a UTF-8 stream
                // built in memory.
                val stream = IOUtils.toInputStream(Gson().toJson(serviceInfo), "UTF-8")
                callback.onDataReady(stream)
            } else {
                // A missing service record throws on the icon lookup, which also ends in
                // onLoadFailed through the catch.
                val fetcher = OkHttpStreamFetcher(
                    OkHttpUrlLoader.Factory.getInternalClient(),
                    GlideUrl(serviceInfo!!.icon),
                    options
                )
                // The fetcher is stored before loading starts, so a cancel during the load reaches
                // it.
                mHttpFetcher = fetcher
                callback.onDataReady(fetcher.loadData(priority))
            }
        } catch (e: Exception) {
            callback.onLoadFailed(e)
        }

    }

    override fun cleanup() {
        mHttpFetcher?.cleanup()
    }

    override fun cancel() {
        mHttpFetcher?.cancel()
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }
}
