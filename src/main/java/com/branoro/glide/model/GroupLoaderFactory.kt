/*
 * Supplies Glide with the ModelLoader for group Uris, created by reflection with the application
 * context passed to a single-Context constructor.
 */
package com.branoro.glide.model

import android.content.Context
import android.net.Uri

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.drarezo.util.StringUtils

import java.io.InputStream

class GroupLoaderFactory(private val context: Context) : ModelLoaderFactory<Uri, InputStream> {

    // Loader class is configured by resource name; falls back to GroupUriLoader on any failure
    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Uri, InputStream> {
        return try {
            // A missing class, a class with no Context constructor, or a class that is not a
            // ModelLoader all end in the catch below. In the last case as? yields null and the
            // thrown NullPointerException takes the same route, though the generic type arguments
            // are never checked.
            Class.forName(StringUtils.getStringByName(context, "group_uri_loader"))
                .getConstructor(Context::class.java)
                .newInstance(context.applicationContext) as? ModelLoader<Uri, InputStream> ?: throw NullPointerException()
        } catch (e: Exception) {
            GroupUriLoader(context.applicationContext)
        }
    }


    override fun teardown() {
    }
}
