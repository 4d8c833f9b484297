/*
 * Wraps another drawable and draws the current day of the month, centred and bold, on top of it.
 * Bounds, alpha and colour filter go to both the wrapped drawable and the text paint, while size
 * and opacity come from the wrapped drawable.
 */
package com.drarezo.session.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.core.content.ContextCompat
import com.drarezo.mobile.sdk.R
import java.util.Calendar

class ScheduleDrawable @JvmOverloads constructor(
    context: Context,
    private val drawable: Drawable,
    private val offset: Int = 0
) : Drawable() {
    /**
     * The day is read once at construction, so the number does not change while the drawable
     * lives; "%2d" pads 5 to " 5" and trim gives "5".
     */
    val txt: String = String.format("%2d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).trim()
    private val mPaint: TextPaint = TextPaint()

    init {
        mPaint.textSize = context.resources.getDimensionPixelSize(R.dimen.mc_px_8).toFloat()
        mPaint.isAntiAlias = true
        mPaint.color = ContextCompat.getColor(context, R.color.mc_common_t1)
        mPaint.typeface = Typeface.DEFAULT_BOLD
        mPaint.textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
        drawText(canvas)

    }

    private fun drawText(canvas: Canvas) {
        val fontMetrics = mPaint.fontMetrics
        //基线中间点的y轴计算公式
        val baseline: Float =
            bounds.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2
        // offset moves the text down by that many pixels from the centred baseline.
        canvas.drawText(txt, bounds.centerX().toFloat(), baseline + offset.toFloat(), mPaint)
    }

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
        mPaint.setAlpha(alpha)
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
        mPaint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return drawable.opacity
    }

    override fun getIntrinsicWidth(): Int {
        return drawable.intrinsicWidth
    }

    override fun getIntrinsicHeight(): Int {
        return drawable.intrinsicHeight
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // Forwarding the bounds makes the wrapped drawable and the centred text use the same
        // rectangle.
        drawable.setBounds(left, top, right, bottom)
    }
}
