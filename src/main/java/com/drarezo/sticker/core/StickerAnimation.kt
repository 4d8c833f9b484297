/*
 * Plays the animated form of an emoticon in an SVGAImageView. Text counts as animatable only if it
 * is wrapped in square brackets and EmojiconHandler knows it. startAnimation looks up the
 * emoticon's asset path, decodes it with the shared SVGA parser and reports through Callback:
 * START, then FINISH, or ERROR if there is no path or decoding fails.
 */
package com.drarezo.sticker.core

import androidx.annotation.IntDef
import com.drarezo.sticker.emojicon.EmojiconHandler
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlin.jvm.JvmStatic

object StickerAnimation {

    @JvmStatic
    fun animatable(text: CharSequence): Boolean {
        // For example, "[x]" passes the bracket checks but is still rejected unless getQQFace
        // returns an entry for it.
        return text.startsWith("[") && text.endsWith("]") && EmojiconHandler.getQQFace(text.toString()) != null
    }

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(ERROR, START, FINISH)
    annotation class Result

    const val ERROR = -1
    const val START = 1
    const val FINISH = 2

    fun interface Callback {
        fun invoke(@Result result: Int)
    }

    @JvmStatic
    fun startAnimation(view: SVGAImageView, text: CharSequence, callback: Callback?) {
        val emojicon = EmojiconHandler.getQQFace(text.toString())
        // An emoticon with no animation path cannot play, so ERROR is reported at once and the
        // view is left untouched.
        if (emojicon == null || emojicon.animPath.isNullOrEmpty()) {
            callback?.run {
                invoke(ERROR)
            }
            return
        }
        // Set before decoding so that FINISH fires when playback ends; this replaces any callback
        // the view already had.
        view.callback = object : SVGACallback {
            override fun onFinished() {
                callback?.invoke(FINISH)
            }

            override fun onPause() {

            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        }
        val parser = SVGAParser.shareParser()
        parser.init(view.context.applicationContext)
        parser.decodeFromAssets(emojicon.animPath, object : SVGAParser.ParseCompletion {

            override fun onError() {
                callback?.run {
                    invoke(ERROR)
                }
            }

            // START is reported before the decoded item is attached and playback begins, so the
            // caller can react before the first frame.
            override fun onComplete(videoItem: SVGAVideoEntity) {
                callback?.run {
                    invoke(START)
                }
                view.videoItem = videoItem
                view.startAnimation()
            }
        })
    }
}
