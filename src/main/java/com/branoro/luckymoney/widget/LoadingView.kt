/*
 * Image view that spins while it is visible. Each change to VISIBLE starts a new rotation and any
 * other visibility clears it; inflation sets VISIBLE so it spins from the start.
 */
package com.branoro.luckymoney.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView

class LoadingView(context: Context, attributeSet: AttributeSet) : AppCompatImageView(context, attributeSet) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        visibility = View.VISIBLE
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        when (visibility) {
            View.VISIBLE -> {
                startAnimation(getLoadingAnim())
            }
            else -> {
                clearAnimation()
            }
        }
    }

    private fun getLoadingAnim(): Animation {
        // One full turn per second around the view's centre, repeated forever at constant speed;
        // each call builds a new animation object.
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.apply {
            fillAfter = false
            duration = 1000L
            repeatMode = Animation.RESTART
            startOffset = 0L
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        return rotateAnimation
    }
}
