/*
 * Shows an enlarged preview of a sticker or emoticon in a popup placed over the pressed ImageView.
 * show measures the inflated content at its natural size and works out window coordinates from the
 * anchor's window position and that size. It then hands the content to one PopupWindow that is
 * reused on every call. Emoticons get a name label plus either a static icon or an SVGA animation
 * decoded from assets; other stickers are drawn large, with an arrow pointing at the anchor.
 */
package com.drarezo.sticker.ui

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.isVisible

import com.drarezo.sticker.R
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.emojicon.EmojiconHandler
import com.drarezo.sticker.emojicon.Emoticon
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.model.StickerImageRender
import com.drarezo.util.StringUtils
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class StickerPopupWindow {

    /**
     * Created on first use and shared by every show call, so a new show replaces the previous
     * content on the same window, and dismiss hides whatever was shown last.
     */
    private val popupWindow by lazy {
        PopupWindow()
    }

    fun show(author: ImageView, sticker: StickerImageRender): StickerPopupWindow {
        val contentView: View
        val location = IntArray(2)
        author.getLocationInWindow(location)
        // Unspecified on both axes lets the content take its natural size, which the position
        // maths below and the window size depend on.
        val spec = makeMeasureSpec(0, UNSPECIFIED)
        if (sticker is Emoticon) {
            contentView = LayoutInflater.from(author.context)
                .inflate(R.layout.sticker_layout_emoji_popup, null)
            val name = contentView.findViewById<TextView>(R.id.name)
            name.text = if (sticker is EmojiconHandler.QQFace) {
                StringUtils.getStringByName(author.context, sticker.resName)
            } else {
                sticker.value()
            }
            contentView.measure(spec, spec)
            // Centres the popup on the anchor and lines its bottom up with the anchor's bottom;
            // e.g. anchor at x 100, width 80, and popup width 120 give x = 100 + 40 - 60 = 80.
            location[0] = location[0] + author.width / 2 - contentView.measuredWidth / 2
            location[1] = location[1] + author.height - contentView.measuredHeight
            if (sticker is EmojiconHandler.QQFace && !sticker.animPath.isNullOrEmpty()) {
                contentView.findViewById<ImageView>(R.id.icon).isVisible = false
                contentView.findViewById<SVGAImageView>(R.id.iv_svga).isVisible = true
                val parser = SVGAParser(author.context)
                // Decoding finishes asynchronously, so the animation view is looked up again in
                // the callback and only starts once the video entity is ready.
                parser.decodeFromAssets(sticker.animPath, object :
                    SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        contentView.findViewById<SVGAImageView>(R.id.iv_svga)?.run {
                            setVideoItem(videoItem)
                            startAnimation()
                        }
                    }

                    override fun onError() {

                    }
                })
            } else {
                contentView.findViewById<ImageView>(R.id.icon).isVisible = true
                contentView.findViewById<SVGAImageView>(R.id.iv_svga).isVisible = false
                contentView.findViewById<ImageView>(R.id.icon).setImageResource(sticker.res())
            }
        } else {
            contentView = LayoutInflater.from(author.context)
                .inflate(R.layout.sticker_layout_custom_popup, null)
            // Anything that is not an Emoticon must be a Sticker here, otherwise this cast throws
            // ClassCastException; the flag set next changes the caller's own object.
            sticker as Sticker
            sticker.setShowBigPic(true)
            StickerCore.renderWithThumbnail(
                contentView.findViewById(R.id.icon),
                author.drawable,
                sticker
            )
            contentView.measure(spec, spec)
            var x: Int
            // Pins the popup to the root's right edge when starting it at the anchor's left would
            // overflow; otherwise centres it on the anchor and clamps the left side at 0.
            if (location[0] + contentView.measuredWidth > author.rootView.width) {
                x = author.rootView.width - contentView.measuredWidth
            } else {
                x = location[0] + author.width / 2 - contentView.measuredWidth / 2
                if (x < 0) {
                    x = 0
                }
            }
            location[1] = location[1] + author.paddingTop - contentView.measuredHeight
            val arrow = contentView.findViewById<ImageView>(R.id.arrow)
            // Moves the arrow under the anchor's centre relative to the popup's final x; e.g.
            // anchor x 100, width 80, popup x 80, and arrow width 20 give 100 + 40 - 80 - 10 = 50.
            arrow.translationX =
                location[0] + author.width / 2f - x - arrow.measuredWidth / 2
            location[0] = x
        }
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        popupWindow.contentView = contentView
        popupWindow.width = contentView.measuredWidth
        popupWindow.height = contentView.measuredHeight
        popupWindow.showAtLocation(author, Gravity.NO_GRAVITY, location[0], location[1])
        return this
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

}
