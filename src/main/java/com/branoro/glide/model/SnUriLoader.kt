/*
 * A Glide model loader that claims URIs with scheme mc and authority sn and builds an SnUriFetcher
 * for each. The whole URI is the cache key, so different ids or path segments are cached
 * separately.
 */
package com.branoro.glide.model

import android.content.Context
import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class SnUriLoader(private val context: Context) : McUriLoader<InputStream>() {

    override fun buildLoadData(model: Uri, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        return ModelLoader.LoadData(ObjectKey(model), SnUriFetcher(context, model, options))
    }

    override fun handles(model: Uri): Boolean {
        // Both the scheme and the authority must match exactly, or Glide skips this loader for the
        // URI.
        return "mc" == model.scheme && AUTHORITY == model.authority //mc://sn/icon
    }

    companion object {
        const val AUTHORITY = "sn"

        class Factory(private val context: Context) : ModelLoaderFactory<Uri, InputStream> {

            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
                // The application context is passed so the loader never holds a shorter-lived
                // context.
                return SnUriLoader(context.applicationContext)
            }

            override fun teardown() {
                // Do nothing.
            }
        }
    }
}
