package com.branoro.glide.model

import android.content.Context
import android.net.Uri

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey

import java.io.InputStream

class Group2UriLoader(private val context: Context) : McUriLoader<InputStream>() {

    override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(ObjectKey(model), GroupUriFetcher(context, model, options))
    }

    override fun handles(model: Uri): Boolean {
        return "mc" == model.scheme && AUTHORITY == model.authority
    }

    companion object {
        const val AUTHORITY = "group"

        class Factory(private val context: Context) : ModelLoaderFactory<Uri, InputStream> {
            override fun teardown() {
            }

            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
                // The application context keeps the loader from holding on to an Activity context
                // beyond that Activity's life.
                return Group2UriLoader(context.applicationContext)
            }
        }
    }


}
