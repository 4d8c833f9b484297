/*
 * A ViewPager whose touch paging is switched on and off by scrollable; setCurrentItem still
 * changes pages, because only touch handling is overridden.
 */
package com.drarezo.todo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可以设置是否允许滚动的ViewPager
 */
class TodoViewPager : ViewPager {
    var scrollable = false // default false not scrollable

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * Both touch methods return scrollable without calling super, so while it is false the pager
     * neither intercepts nor consumes touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return scrollable
    }
}
