/*
 * Animates a tab page's title and bottom areas. hideTop and showTop swap two title views and
 * animate the height of the view left visible between 44dp and 30dp, and hideTop also shrinks the
 * title text. hideBottom and showBottom slide a bottom view out or in by its own height. Every
 * animation runs for 200 ms, and heights are converted from dp to pixels with dip2px.
 */
package com.drarezo.app.utlis

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView

class TabAnimator {
    companion object {
        /**
         * titleLayoutParent showTick -> hideTick
         */
        fun hideTop(tabView: View, titleView: View, titleTextView: TextView,context: Context) {
            // Both heights are in device pixels: at density 3, 44dp becomes (int)(132 + 0.5) = 132
            // and 30dp becomes 90.
            val translationDimen = dip2px(context, 44f)
            val tickDimen = dip2px(context, 30f)
            titleTextView.textSize = 24f

            // titleView shrinks from 44dp to 30dp while titleTextView's text animates from 24sp down
            // to 14sp. The text size is set to 24 beforehand so the first frame matches the
            // animation's start.
            updateParentHeight(translationDimen, tickDimen, titleView, 200)
            tabView.visibility = View.GONE
            titleView.visibility = View.VISIBLE
            updateTextSize(24, 14, titleTextView, 200)
            // Sets the hidden view's height to a fixed 90 pixels, whatever the screen density.
            tabView.layoutParams.height = 90

        }

        /**
         * titleLayoutParent hideTick -> showTick
         */
        fun showTop(tabView: View, titleView: View,context: Context) {
            val translationDimen = dip2px(context, 44f)
            val tickDimen = dip2px(context, 30f)
            titleView.visibility = View.GONE
            tabView.visibility = View.VISIBLE
            // Only the height of tabView is animated here, from 30dp back to 44dp, and no text size
            // is changed.
            updateParentHeight(tickDimen, translationDimen, tabView, 200)
        }

        /**
         * bottomLayout removed
         */
        fun hideBottom(view: View) {
            // Relative-to-self Y values move the view from its own place (0) down by its full
            // height (1).
            val mShowAction = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
            //设置动画效果持续的时间
            mShowAction.duration = 200
            view.startAnimation(mShowAction)
            // GONE is set right after the animation starts, not when it ends.
            view.visibility = View.GONE
        }

        /**
         * bottomLayout add
         */
        fun showBottom(view: View) {
            // Starts one full height below its place and moves back to 0, and the view is made
            // visible as the animation begins.
            val mShowAction = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f)
            //设置动画效果持续的时间
            mShowAction.duration = 200
            view.startAnimation(mShowAction)
            view.visibility = View.VISIBLE
        }

        /**
         * Each frame writes the interpolated integer into the view's layout height and requests a
         * layout, so the parent measures the view again.
         */
        private fun updateParentHeight(beHeight: Int, afterHeight: Int, view: View, duration: Long) {
            val animator = ValueAnimator.ofInt(beHeight, afterHeight)
            animator.addUpdateListener { valueAnimator ->
                val layoutParams = view.layoutParams
                layoutParams.height = valueAnimator.animatedValue as Int
                view.layoutParams = layoutParams
                view.requestLayout()
            }
            animator.duration = duration
            animator.start()
        }

        /**
         * The text size only steps through whole sp values, because the animator interpolates ints
         * and the TextView.textSize setter takes scaled pixels.
         */
        private fun updateTextSize(beHeight: Int, afterHeight: Int, view: TextView, duration: Long) {
            val animator = ValueAnimator.ofInt(beHeight, afterHeight)
            animator.addUpdateListener { valueAnimator ->
                view.textSize = (valueAnimator.animatedValue as Int * 1.0).toFloat()
            }
            animator.duration = duration
            animator.start()
        }

        private fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds positive values to the nearest pixel. For
            // example, 30dp at density 2.75 gives 82.5 + 0.5 = 83.
            return (dpValue * scale + 0.5f).toInt()
        }
    }

    /**
     * Gives every AnimatorListener callback an empty default body, so an implementer only
     * overrides the callbacks it needs.
     */
    interface TabAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }
}
