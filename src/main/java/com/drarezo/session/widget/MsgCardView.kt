/*
 * Renders a message card, described by a list of ElementMsgCard entries, as a vertical stack of
 * text lines, images, dividers and buttons. render first encodes the element types as a flag
 * string. It rebuilds the child views only when that string differs from the previous one;
 * otherwise it keeps the existing children and only rebinds their content, in order. The obtain
 * helpers take a view from a weakly held pool or create one, then append it. recover detaches
 * every child, and the render helpers apply colors, sizes, margins and Glide image loads. Button
 * clicks and an "action" element both pass their element to the listener set through
 * setOnCardClickListener.
 */
package com.drarezo.session.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.drarezo.im.biz.model.ElementMsgCard
import com.drarezo.mobile.sdk.R
import com.drarezo.sticker.emojicon.EmojiconTextView
import com.drarezo.util.ResUtils
import com.drarezo.util.SizeUtils
import com.drarezo.widget.McButton
import com.branoro.glide.GlideApp

import java.lang.ref.WeakReference
import java.util.Stack
import java.util.WeakHashMap

class MsgCardView : LinearLayout {

    /**
     * Per-kind view pools. The obtain helpers pop from these before creating a view; a popped
     * reference whose view has been collected yields null, so a fresh view is built instead.
     */
    private val mImageViewCache = Stack<WeakReference<ImageView>>()
    private val mTextViewCache = Stack<WeakReference<TextView>>()
    private val mButtonCache = Stack<WeakReference<McButton>>()
    private val mDividerCache = Stack<WeakReference<View>>()
    private val mIconTargets = WeakHashMap<TextView, CustomTarget<Drawable>>()
    /**
     * Closure built from the last "action" element in render and run by performCardClick. render
     * clears it before walking the elements, so a model without an action element leaves none.
     */
    private var mOnCardClickListener: (() -> Unit)? = null
    private var mOnClickListener: OnClickListener? = null
    /**
     * Flag string of the last rebuilt layout, with one char per view-producing element. render
     * compares it to decide whether the children must be rebuilt.
     */
    private var mSequence: String? = null
    private var isDarkMode = false
    /**
     * Width basis in pixels for images; each image is laid out at this width minus both side
     * margins.
     */
    private var mWidth: Int = 0
    private var mMargin: Int = 0
    /**
     * Last rendered model. render compares it with == and skips all work when the new model is
     * equal by equals().
     */
    private var mModel: Any? = null

    interface OnClickListener {
        fun onClick(element: ElementMsgCard)
    }

    /**
     * Stored in each image view's tags so that a cached image size is reused only for the same
     * key.
     */
    private var mPrimaryKey: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.orientation = VERTICAL
        setBackgroundColor(context.resources.getColor(R.color.mc_common_bg3))
        // Dark mode means the theme does not report isLightTheme as true. In dark mode, text and
        // divider colors come from resources instead of from the element.
        isDarkMode = !ResUtils.getAttrBoolValue(context, R.attr.isLightTheme)
        // minimumWidth holds any minimum width already set on the view; zero means none, so the
        // mc_px_230 dimension is used.
        mWidth = minimumWidth
        if (mWidth == 0) {
            mWidth = context.resources.getDimensionPixelSize(R.dimen.mc_px_230)
        }
        mMargin = context.resources.getDimensionPixelSize(R.dimen.mc_px_10)
    }

    fun render(elements: List<ElementMsgCard>?, model: Any, primaryKey: String?) {
        if (mModel == model) {
            // the same message model.
            return
        }

        this.mPrimaryKey = primaryKey
        if (elements != null) {
            // calculate sequence
            val builder = StringBuilder()
            for (element in elements) {
                // Null types are skipped by continue, and unknown types and "action" add no flag,
                // so they get no child view. For example, text, image, action, button gives "013".
                when (element.type ?: continue) {
                    "text" -> builder.append(FLAG_TXT)
                    "image" -> builder.append(FLAG_IMG)
                    "divider" -> builder.append(FLAG_DIVIDER)
                    "button" -> builder.append(FLAG_BUTTON)
                }
            }
            // rebuild the child views only when the element layout changed
            if (builder.toString() != mSequence) {
                mSequence = builder.toString()
                // Children are cleared first so that the obtain calls below append them in element
                // order, from index 0.
                recover()
                for (element in elements) {
                    when (element.type ?: continue) {
                        "text" -> {
                            obtainTextView()
                        }
                        "image" -> {
                            obtainImageView()
                        }
                        "divider" -> {
                            obtainDivider()
                        }
                        "button" -> {
                            obtainButton()
                        }
                    }
                }
            }

            // This walk assumes the child order matches the flag string: each view-producing
            // element takes the next index, and a mismatch would make the casts fail.
            var childIndex = 0
            mOnCardClickListener = null
            for (element in elements) {
                when (element.type ?: continue) {
                    "text" -> {
                        renderTxt(getChildAt(childIndex++) as TextView, element)
                    }
                    "image" -> {
                        renderImg(getChildAt(childIndex++) as ImageView, element)
                    }
                    "divider" -> {
                        // The divider uses the theme divider color in dark mode, otherwise
                        // element.color, and black if parsing throws.
                        getChildAt(childIndex++).setBackgroundColor(if (isDarkMode) context.resources.getColor(R.color.mc_common_divider3) else try { Color.parseColor(element.color) } catch (e: Throwable) { Color.BLACK })
                    }
                    "button" -> {
                        renderButton(getChildAt(childIndex++) as McButton, element)
                    }
                    "action" -> {
                        // Each action element overwrites the previous one, so only the last
                        // counts. The closure reads mOnClickListener when it is invoked, so a
                        // listener set after render is still used.
                        mOnCardClickListener = { mOnClickListener?.onClick(element) }
                    }
                }
            }
        }

        // The model is recorded even when elements is null, so repeating the call with the same
        // model stays a no-op.
        mModel = model
    }

    private fun obtainTextView(): TextView {
        // get() returns null when the pooled view was collected, which falls through to a new
        // EmojiconTextView.
        val textView = (if (mTextViewCache.isEmpty()) null else mTextViewCache.pop().get())
                ?: EmojiconTextView(context)
        textView.apply {
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            compoundDrawablePadding = SizeUtils.dp2px(context,5f)
        }

        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = mMargin
        layoutParams.marginEnd = mMargin
        addView(textView, layoutParams)
        return textView
    }

    private fun renderTxt(textView: TextView, element: ElementMsgCard) {
        // The text color comes from a theme color in dark mode, otherwise from fColor, and black
        // if parsing fails. fSize is in sp and defaults to 13.
        textView.setTextColor(if (isDarkMode) context.resources.getColor(R.color.mc_common_t2) else try { Color.parseColor(element.fColor) } catch (e: Throwable) { Color.BLACK })
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, element.fSize?.toFloat() ?: 13f)
        textView.text = element.getLocaleText(textView.context)
        val layoutParams = textView.layoutParams as LayoutParams
        // Element margins are treated as dp, and a missing value means 0.
        layoutParams.topMargin = SizeUtils.dp2px(context,element.marginTop ?: 0)
        layoutParams.bottomMargin = SizeUtils.dp2px(context,element.marginBottom ?: 0)
        textView.layoutParams = layoutParams
        // Drawables are cleared explicitly because a view kept from an earlier render may still
        // show its old icon.
        mIconTargets.remove(textView)?.let { GlideApp.with(textView).clear(it) }
        if (element.icon.isNullOrEmpty()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            var width = element.iconWidth
            var height = element.iconHeight
            // If either side is missing or negative, the icon becomes a 20dp square. Otherwise the
            // element's values go to CustomTarget unconverted.
            if (width == null || width < 0 || height == null || height < 0) {
                width = SizeUtils.dp2px(context,20f)
                height = width
            }
            mIconTargets[textView] = GlideApp.with(textView)
                    .asDrawable()
                    .load(element.icon)
                    .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color
                            .M06)))
                    .into(object : CustomTarget<Drawable>(width, height) {
                        // Only the cleared and ready callbacks are overridden, so the placeholder
                        // appears only when the load is cleared, as the left drawable.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(placeholder, null, null, null)
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                        }
                    })
        }
    }

    private fun obtainImageView(): ImageView {
        val imageView = (if (mImageViewCache.isEmpty()) null else mImageViewCache.pop().get())
                ?: ImageView(context)
        imageView.apply {
            adjustViewBounds = true
        }

        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = mMargin
        layoutParams.marginEnd = mMargin
        addView(imageView, layoutParams)
        return imageView
    }

    private fun renderImg(imageView: ImageView, element: ElementMsgCard) {
        // The computed size is cached in view tags and recomputed when absent or when the stored
        // key differs from mPrimaryKey.
        var pair = imageView.getTag(R.id.image_size_info) as Pair<Int, Int>?
        val tagMid = imageView.getTag(R.id.mid) as String?
        if (pair == null || tagMid != mPrimaryKey) {
            // A missing dimension defaults to mWidth, so an element with neither gives a square.
            // Example: mWidth 460, mMargin 20, element 800x600 gives minWidth 420 and height
            // 420*600/800 = 315.
            val width = element.width ?: mWidth
            val height = element.height ?: mWidth
            val minWidth = mWidth - mMargin * 2
            var minHeight = minWidth.toFloat() * height / width
            pair = Pair(minWidth, minHeight.toInt())
            imageView.setTag(R.id.image_size_info, pair)
            imageView.setTag(R.id.mid, mPrimaryKey)
        }
        val params = imageView.layoutParams as LayoutParams
        params.width = pair.first
        params.height = pair.second

        params.topMargin = SizeUtils.dp2px(context,element.marginTop ?: 0)
        params.bottomMargin = SizeUtils.dp2px(context,element.marginBottom ?: 0)
        imageView.layoutParams = params
        // MATRIX scale type makes the drawable follow the matrix set in the listener below.
        imageView.scaleType = ImageView.ScaleType.MATRIX
        GlideApp.with(imageView).load(element.src)
                .placeholder(R.color.M06)
                .listener(object : RequestListener<Drawable> {
                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        if (resource != null) {
                            // msg card with image. dynamic change height.
                            val imageViewTarget = (target as ImageViewTarget<Drawable>).view
                            val layoutParams = imageViewTarget.layoutParams
                            val intrinsicWidth = resource.intrinsicWidth
                            val intrinsicHeight = resource.intrinsicHeight
                            // The scale makes the drawable's intrinsic width fill the content
                            // width. For example, a width of 420 with no padding and an intrinsic
                            // width of 840 gives 0.5.
                            val scale = (layoutParams.width - imageViewTarget.paddingLeft - imageViewTarget.paddingRight) * 1.0f / intrinsicWidth
                            // The height comes from the intrinsic height scaled the same way,
                            // plus vertical padding.
                            layoutParams.height = (intrinsicHeight * scale).toInt() + imageViewTarget.paddingTop + imageViewTarget.paddingBottom
                            imageView.requestLayout()
                            val matrix = Matrix()
                            matrix.setScale(scale, scale)
                            imageViewTarget.imageMatrix = matrix
                        }
                        // Returning false leaves Glide to set the drawable on the target as usual.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                }).into(imageView)
    }

    private fun obtainDivider(): View {
        val view = (if (mDividerCache.isEmpty()) null else mDividerCache.pop().get()) ?: View(context)
        // The divider is 1px tall with a 5dp top margin; its color is set per element in render.
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
        layoutParams.topMargin = SizeUtils.dp2px(view.context,5f)
        addView(view, layoutParams)
        return view
    }

    private fun obtainButton(): McButton {
        // Only new buttons receive this setup; a button taken from the pool keeps whatever it
        // already has.
        val button = (if (mButtonCache.isEmpty()) null else mButtonCache.pop().get())
                ?: McButton(context).apply {
                    gravity = Gravity.CENTER
                    setRadius(0)
                    setPadding(0, 0, 0, 0)
                }

        // Every button gets the fixed mc_px_40 height.
        val height = button.resources.getDimensionPixelSize(R.dimen.mc_px_40)
        addView(button, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        return button
    }

    private fun renderButton(textView: McButton, element: ElementMsgCard) {
        // The button text color ignores dark mode and comes only from fColor, with black if
        // parsing fails.
        textView.setTextColor(try { Color.parseColor(element.fColor) } catch (e: Throwable) { Color.BLACK })
        // Unlike text lines, button size is set in dip; the default is 13.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, element.fSize?.toFloat() ?: 13f)
        // The listener is replaced on every render, so a click always reports the element that is
        // currently bound.
        textView.setOnClickListener {
            mOnClickListener?.onClick(element)
        }
        // The background color comes from element.backgroundColor, with M02 if parsing fails.
        textView.setSelectedBackgroundColor(try { Color.parseColor(element.backgroundColor) } catch (e: Throwable) { ContextCompat.getColor(textView.context, R.color.M02) })
        textView.text = element.getLocaleText(textView.context)
    }

    // detaches all children and keeps tagged ones for reuse
    private fun recover() {
        // The count is captured first, and index 0 is always removed, so the loop drains the
        // children front to back.
        val count = childCount
        if (count > 0) {
            for (i in 0 until count) {
                val child = getChildAt(0)
                mOnCardClickListener = null
                child.setOnClickListener(null)
                child.setOnLongClickListener(null)
                removeView(child)
                // A child is pooled only if its tag equals one of the flag chars; any other child
                // is simply dropped.
                val tag = child.tag
                if (tag == FLAG_TXT) {
                    mTextViewCache.push(WeakReference((child) as TextView))
                } else if (tag == FLAG_IMG) {
                    mImageViewCache.push(WeakReference((child) as ImageView))
                } else if (tag == FLAG_DIVIDER) {
                    mDividerCache.push(WeakReference(child))
                } else if (tag == FLAG_BUTTON) {
                    mButtonCache.push(WeakReference(child as McButton))
                }
            }
        }
    }

    fun setOnCardClickListener(listener: OnClickListener?) {
        // This listener receives the element for both button clicks and the card's action closure.
        this.mOnClickListener = listener
    }

    fun performCardClick() {
        // Does nothing if the last render had no action element.
        mOnCardClickListener?.invoke()
    }

    companion object {

        /**
         * Chars appended to mSequence, one per view-producing element type.
         */
        private const val FLAG_TXT = '0'
        private const val FLAG_IMG = '1'
        private const val FLAG_DIVIDER = '2'
        private const val FLAG_BUTTON = '3'
    }
}
