/*
 * Shows text cut to a set number of lines that ends in a down-arrow image, and a click switches
 * between that and the full text ending in an up arrow. setText measures the text and waits for
 * the view to have a width before choosing; only text that overflows is cut and made clickable.
 */
package com.branoro.luckymoney.widget

import android.content.Context
import android.graphics.Rect
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.branoro.luckymoney.R

/**
 * 显示行数超过设定的行数，显示向下箭头，向上箭头点击展开与收起
 */
class CanSpreadTextView: AppCompatTextView {
    /**
     * Full text and line limit from the last accepted setText call; retract and spread rebuild the
     * shown text from these.
     */
    var originText: CharSequence = ""
    var originLine: Int = 0
    private var imgW = resources.getDimension(R.dimen.mc_px_14).toInt()
    private var imgH = resources.getDimension(R.dimen.mc_px_8).toInt()
    var isSpread = false
    /**
     * Set when the text overflows, and set back to false when a later text fits. The click listener
     * ignores clicks until it is set.
     */
    var isNeedSpread = false

    private var txtW: Int = 0

    constructor(context: Context): this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, android.R.attr.textViewStyle) {
        setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                if (isNeedSpread) {
                    if (isSpread) {
                        retract()
                    } else {
                        spread()
                    }
                }
            }
        })
    }

    fun setText(text: CharSequence, line: Int) {
        // Empty text or a line count below 1 is ignored, and the text already shown stays.
        if (TextUtils.isEmpty(text) || line < 1) {
            return
        }
        originText = text
        originLine = line
        val content = text.toString()
        val bounds = Rect()
        // Width in pixels of the whole text on one line, compared later with the view width times
        // the line count.
        paint.getTextBounds(content, 0, content.length, bounds)
        txtW = bounds.width()
        post(object : Runnable {
            override fun run() {
                // If the view still has no width when this runs, no text is set. Example: width
                // 300 and 2 lines give 600, so a 650-pixel text is cut.
                if (width > 0) {
                    when {
                        txtW < width * originLine -> {
                            isNeedSpread = false
                            super@CanSpreadTextView.setText(text)
                        }
                        else -> {
                            isNeedSpread = true
                            retract()
                        }
                    }
                }
            }
        })
    }

    /**
     * 展开文本
     */
    private fun spread() {
        isSpread = true
        maxLines = Integer.MAX_VALUE
        val spannableString = SpannableString(originText.toString() + " X")
        val drawable = resources.getDrawable(R.drawable.lm_ic_arrow_up)
        drawable.setBounds(0, 0, imgW, imgH)
        val verticalAlignImageSpan = VerticalAlignImageSpan(drawable)
        spannableString.setSpan(verticalAlignImageSpan, spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        super.setText(spannableString)
    }

    /**
     * 收起文本
     */
    private fun retract(){
        isSpread = false
        maxLines = originLine
        setLines(maxLines)
        val bounds = Rect()
        paint.getTextBounds(" ... ", 0, 5, bounds)
        val txtSapceW = bounds.width()
        // The room for text is all lines laid end to end, less the arrow, the ellipsis and a fixed
        // margin. The end of the single-line layout's first line is where the text is cut.
        val realWidth = width * originLine - imgW - txtSapceW
        val overW = resources.getDimension(R.dimen.mc_px_70).toInt()
        val maxWidth = realWidth - overW
        val layout = StaticLayout(originText, paint, maxWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false)
        val lineEnd = layout.getLineEnd(0)
        val spannableString = SpannableString(originText.subSequence(0, lineEnd).toString() + " ... X")
        val drawable = resources.getDrawable(R.drawable.lm_ic_arrow_down)
        drawable.setBounds(0, 0, imgW, imgH)
        val verticalAlignImageSpan = VerticalAlignImageSpan(drawable)
        spannableString.setSpan(verticalAlignImageSpan, spannableString.length - 1, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        super.setText(spannableString)
    }
}
