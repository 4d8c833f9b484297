/*
 * Glide view target base for OrganizationDepart results; load failure and clearing leave the view
 * unchanged, so subclasses only supply onResourceReady.
 */
package com.branoro.glide.target

import android.graphics.drawable.Drawable
import android.view.View

import com.bumptech.glide.request.target.CustomViewTarget
import com.branoro.model.OrganizationDepart

abstract class DeptTarget<T : View>(view: T) : CustomViewTarget<T, OrganizationDepart>(view) {
    override fun onLoadFailed(errorDrawable: Drawable?) {

    }

    override fun onResourceCleared(placeholder: Drawable?) {

    }
}
