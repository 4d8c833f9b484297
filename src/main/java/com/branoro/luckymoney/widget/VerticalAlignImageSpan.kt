/*
 * Image span that changes only drawing; measuring is left to ImageSpan, and the top and bottom
 * arguments are ignored.
 */
package com.branoro.luckymoney.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * Draws the image vertically centred on the text line.
 */
class VerticalAlignImageSpan: ImageSpan {
    constructor(d: Drawable) : super(d)
    constructor(d: Drawable, verticalAlignment: Int) : super(d, verticalAlignment)

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val fm = paint.fontMetrics
        y.toFloat().let {
            // The middle of the text is y plus (ascent+descent)/2, and the drawable's middle is
            // taken from it. Example: y 100, ascent -30, descent 10 and bounds 0..8 give 90 - 4 =
            // 86.
            val transY = (fm.ascent + it + it + fm.descent) / 2 - (drawable.bounds.bottom + drawable.bounds.top) / 2
            canvas.save()
            canvas.translate(x, transY)
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
