/*
 * A ConstraintLayout that inflates a quote row made of text, a divider and an arrow icon, with
 * setters that reach those children by id.
 */
package com.drarezo.session.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarezo.mobile.sdk.R

class RichQuoteTextLayout : ConstraintLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The shorter constructors chain here, so inflation happens exactly once whichever one is
     * used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.p_session_layout_rich_quote_text, this)
    }


    fun setTextColor(textColor: Int) {
        findViewById<TextView>(R.id.quote_text_tv).setTextColor(textColor)
        val dividerView: View = findViewById(R.id.quote_text_divider)
        // The divider takes the text colour through its background tint, keeping both in one
        // colour.
        dividerView.backgroundTintList = ColorStateList.valueOf(textColor)
    }

    fun setText(text: CharSequence?) {
        findViewById<TextView>(R.id.quote_text_tv).text = text
    }

    fun setIconTint(tint: ColorStateList?) {
        findViewById<ImageView>(R.id.quote_text_arrow).imageTintList = tint
    }
}
