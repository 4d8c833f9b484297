package com.branoro.glide.model

import android.content.Context
import android.net.Uri
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.io.InputStream
import java.security.MessageDigest

/**
 * Loads the file of an IM message uri ("mc://message/...") as a local File: the message's stream
 * (from IMUriFetcher) is copied once into the cache folder "mc_files", named by the uri's MD5.
 */
class FileUriLoader(private val context: Context) : McUriLoader<File>() {
    override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<File> =
        ModelLoader.LoadData(ObjectKey(model), Fetcher(context, model, options))

    override fun handles(model: Uri): Boolean = SCHEME == model.scheme && "message" == model.authority

    private class Fetcher(private val context: Context, private val uri: Uri, private val options: Options) : DataFetcher<File> {
        private val stream = IMUriFetcher(context, uri, options)

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in File>) {
            val dir = File(context.cacheDir, "mc_files").apply { mkdirs() }
            val name = MessageDigest.getInstance("MD5").digest(uri.toString().toByteArray())
                .joinToString("") { "%02x".format(it) }
            val file = File(dir, name)
            if (file.exists() && file.length() > 0) {
                callback.onDataReady(file)
                return
            }
            stream.loadData(priority, object : DataFetcher.DataCallback<InputStream> {
                override fun onDataReady(data: InputStream?) {
                    if (data == null) {
                        callback.onLoadFailed(IllegalStateException("no data for $uri"))
                        return
                    }
                    try {
                        val tmp = File(dir, "$name.tmp")
                        tmp.outputStream().use { out -> data.copyTo(out) }
                        tmp.renameTo(file)
                        callback.onDataReady(file)
                    } catch (e: Exception) {
                        callback.onLoadFailed(e)
                    }
                }

                override fun onLoadFailed(e: Exception) = callback.onLoadFailed(e)
            })
        }

        override fun cleanup() = stream.cleanup()
        override fun cancel() = stream.cancel()
        override fun getDataClass(): Class<File> = File::class.java
        override fun getDataSource(): DataSource = DataSource.REMOTE
    }

    companion object {
        class Factory(context: Context) : ModelLoaderFactory<Uri, File> {
            private val context = context.applicationContext
            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, File> = FileUriLoader(context)
            override fun teardown() {}
        }
    }
}
