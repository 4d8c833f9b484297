/*
 * Text view with press feedback: each drawable state change recomputes alpha, 0.6 while pressed
 * and 1 otherwise, so any alpha set elsewhere is overwritten on the next state change.
 */
package com.branoro.luckymoney.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class AlphaTextView : AppCompatTextView {
    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, android.R.attr.textViewStyle)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        changeDrawableState()
    }

    private fun changeDrawableState() {
        alpha = if (isPressed) 0.6f else 1f
    }
}
