package com.branoro.glide.model

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

/** Lets an InputStream itself be the model of a request: the stream is handed on as the data. */
class PassThroughStreamLoader : ModelLoader<InputStream, InputStream> {
    override fun buildLoadData(model: InputStream, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(ObjectKey(model), object : DataFetcher<InputStream> {
            override fun loadData(priority: com.bumptech.glide.Priority, callback: DataFetcher.DataCallback<in InputStream>) = callback.onDataReady(model)
            override fun cleanup() {}
            override fun cancel() {}
            override fun getDataClass(): Class<InputStream> = InputStream::class.java
            override fun getDataSource(): DataSource = DataSource.LOCAL
        })

    override fun handles(model: InputStream): Boolean = true

    companion object {
        class Factory : ModelLoaderFactory<InputStream, InputStream> {
            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<InputStream, InputStream> = PassThroughStreamLoader()
            override fun teardown() {}
        }
    }
}
