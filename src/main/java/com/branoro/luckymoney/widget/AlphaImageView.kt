/*
 * Gives an image view press feedback: whenever the framework reports a drawable state change,
 * alpha is set to 0.6 while pressed and back to 1 otherwise, so the dimming follows touch without
 * extra listeners.
 */
package com.branoro.luckymoney.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class AlphaImageView : AppCompatImageView {

    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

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
