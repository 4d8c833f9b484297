/*
 * Loads a message's image into the image view with Glide at screen width by 1.2 times that width,
 * with downloading and failed placeholders. Click and long-click handlers are attached only once
 * the image has loaded, so an image that never loads is not clickable. A 500 response swaps in a
 * file-not-found picture and clears the handlers. Subclasses can change the source by overriding
 * getImgUrl.
 */
package com.branoro.serviceno.adapter.helper

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.drarezo.util.ScreenUtils
import com.branoro.serviceno.R
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServicePushInfo

open class ImageHolder : ContentHolder() {
    override fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(push, serviceInfo, isHistory)
        // Layouts without an image view are left untouched, which also keeps the later lookups of
        // R.id.image from returning null.
        if (itemView.findViewById<ImageView?>(R.id.image) == null) {
            return
        }
        // Example: a 1080-pixel-wide screen requests a 1080 x 1296 image.
        val screenWidth = ScreenUtils.getScreenWidth(itemView.context)
        // The non-null assertion on push throws before any load starts if bindData gets a null
        // push.
        Glide.with(itemView.context)
                .load(getImgUrl(push!!))
                .apply(RequestOptions()
                        .placeholder(R.drawable.chat_image_downloading9)
                        .error(R.drawable.chat_image_download_failed9)
                        .override(screenWidth, (screenWidth * 1.2).toInt())
                )
                .listener(object : RequestListener<Drawable> {
                    // Returning true tells Glide the failure is handled, so its error drawable is
                    // not applied; returning false lets Glide show the failed placeholder.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // A server error (500) means the file no longer exists: show a placeholder and disable clicks
                        if (e?.rootCauses?.getOrNull(0) is HttpException && (e.rootCauses?.getOrNull(0) as? HttpException)?.statusCode == 500) {
                            itemView.findViewById<ImageView>(R.id.image).setOnClickListener(null)
                            itemView.findViewById<ImageView>(R.id.image).setOnLongClickListener(null)
                            itemView.findViewById<ImageView>(R.id.image).setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.chat_image_file_not_found))
                            return true
                        }
                        return false
                    }

                    // Returning false lets Glide put the drawable into the view as usual; the
                    // handlers pass the push with no message info.
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        itemView.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onClick?.invoke(v!!, push, null)
                            }
                        })
                        itemView.findViewById<ImageView>(R.id.image).setOnLongClickListener(object : View.OnLongClickListener {
                            override fun onLongClick(v: View?): Boolean {
                                onLongClick?.invoke(v!!, push, null)
                                return true
                            }
                        })
                        return false
                    }

                })
                .into(itemView.findViewById<ImageView>(R.id.image))
    }

    /**
     * By default the push content itself is the image source.
     */
    open fun getImgUrl(message: ServicePushInfo): String? {
        return message.content
    }
}
