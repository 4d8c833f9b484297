/*
 * Glide view target that writes a ServiceInfo's title, picked for the view's locale, into a
 * TextView, while failures and clears leave the text alone.
 */
package com.branoro.glide.target

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.drarezo.util.LocaleHelper
import com.branoro.serviceno.info.ServiceInfo

open class SnTarget(private val textView: TextView) : CustomViewTarget<View, ServiceInfo>(textView) {
    /**
     * The locale is read once, when the target is built, and reused for every result.
     */
    private val localString: String = LocaleHelper.getLocale(textView.context).toString()

    override fun onLoadFailed(errorDrawable: Drawable?) {

    }

    override fun onResourceCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: ServiceInfo, transition: Transition<in ServiceInfo>?) {
        val intro = resource.getServiceTitle(localString)
        // A null or empty title keeps whatever text the view already shows.
        if (!intro.isNullOrEmpty()) {
            textView.text = intro
        }
    }
}
