/*
 * Draws grid lines around RecyclerView cells and reserves extra space under the last row.
 * getItemOffsets uses totalCount and column to find last-row positions and gives them a bottom
 * inset equal to the theme's listDivider height. onDraw then draws, for each visible child, a
 * row-top line, right-side separators, and bottom lines for last-row cells when a divider exists.
 * drawLine uses the visible child count locally for its own last-row tests.
 */
package com.drarezo.dev

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ScreenUtils
import com.branoro.utils.Util

class DevGridDecoration(context: Context, column: Int, totalCount: Int) : RecyclerView.ItemDecoration() {

    var context: Context
    var column: Int = 0
    var totalCount: Int = 0
    var isAllScreen = false//是否打满全屏.部分矩阵布局时会出现item排列不满的情况，是否打满是用于是留下来的区域表现。

    /**
     * Theme attribute whose drawable supplies the last-row inset and line extension.
     */
    var attrs = intArrayOf(android.R.attr.listDivider)
    var divider: Drawable?

    init {
        this.context = context
        this.column = column
        this.totalCount = totalCount
        val a = context.obtainStyledAttributes(attrs)
        // Null when the theme defines no listDivider.
        divider = a.getDrawable(0)
        a.recycle()
    }

    fun isAllScreen(isAllScreen: Boolean) {
        this.isAllScreen = isAllScreen
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawLine(parent, c)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childPosition = parent.getChildLayoutPosition(view)

        //最后一排，右边的需要显示fooer
        var lastRowCount = totalCount % column
        var lastColumnCount = totalCount - childPosition
        // With 12 items and 5 columns, lastRowCount is 2, so positions 10 and 11 qualify; with 10
        // items it is 0, so positions 5 to 9 qualify through the second test.
        var bottom = if (lastColumnCount <= lastRowCount || (lastColumnCount <= column && lastRowCount == 0)) {
            divider?.intrinsicHeight
        } else {
            0
        }
        outRect.set(0, 0, 0, bottom!!)
    }

    private fun drawLine(parent: RecyclerView, c: Canvas) {
        var paint = Paint()
        var color = R.color.black
        paint.color = ContextCompat.getColor(context, color)
        paint.strokeWidth = Util.dip2px(context, 0.5f).toFloat()
        var childCount = parent.childCount
        // From here on, last-row tests in drawing count only visible children; getItemOffsets
        // keeps using the total item count.
        val totalCount = parent.childCount
        for (index in 0 until childCount) {
            val view = parent.getChildAt(index)
            val viewLeft = view.x
            val viewTop = view.y
            val viewWidth = view.width
            val viewHeight = view.height
            //添加头部水平线
            if (index % column == 0) {
                val headerView = parent.getChildAt(index)
                val viewHeaderLeft = headerView.x
                val viewHeaderTop = headerView.y
                // Drawn only on a row's first cell, running to the screen's right edge so one line
                // spans the whole row.
                c.drawLine(viewHeaderLeft, viewHeaderTop, ScreenUtils.getScreenWidth(context).toFloat(), viewHeaderTop, paint)
            }
            //添加右侧竖线
            if ((index + 1) % column != 0) {
                // Skipped for a full row's last cell, e.g. indices 4 and 9 with five columns.
                c.drawLine(viewLeft + viewWidth, viewTop, viewLeft + viewWidth, viewTop + viewHeight, paint)
            }
            var lastRowCount = totalCount % column
            var lastColumnCount = totalCount - index
            //最后一排底部画线
            if (divider != null) {
                val dividerHeight = divider!!.intrinsicHeight
                // isAllScreen extends the last row's bottom line to the screen edge, so empty
                // cells after a partial row are underlined too; otherwise only the cell's width is
                // drawn.
                if (isAllScreen) {
                    if (lastColumnCount <= lastRowCount || (lastColumnCount <= column && lastRowCount == 0)) {
                        c.drawLine(viewLeft, viewTop + viewHeight, ScreenUtils.getScreenWidth(context).toFloat(), viewTop + viewHeight, paint)
                        // The separator is lengthened by half the divider height into the reserved
                        // inset, using integer halving, so 3 px becomes 1.
                        c.drawLine(viewLeft + viewWidth, viewTop, viewLeft + viewWidth, (viewTop + viewHeight + dividerHeight / 2).toFloat(), paint)
                    }
                } else {
                    if (lastColumnCount <= lastRowCount || (lastColumnCount <= column && lastRowCount == 0)) {
                        c.drawLine(viewLeft, viewTop + viewHeight, viewLeft + viewWidth, viewTop + viewHeight, paint)
                        c.drawLine(viewLeft + viewWidth, viewTop, viewLeft + viewWidth, (viewTop + viewHeight + dividerHeight / 2).toFloat(), paint)
                    }
                }
            }
        }
    }
}
