/*
 * Wraps another RecyclerView adapter and can add a header row first, a footer row last and a
 * full-height empty row when the wrapped adapter has no items. Positions are shifted by the header
 * count before they go to the wrapped adapter. Its change notifications come through an observer
 * registered at construction and again on each attach after a detach. In a grid, the extra rows
 * span the full width.
 */
package com.branoro.luckymoney.widget.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class WrapAdapter<VH : RecyclerView.ViewHolder>(private var listAdapter: Adapter<VH>) : Adapter<ViewHolder>() {
    companion object {
        val TAG: String = WrapAdapter::class.java.simpleName
        /**
         * Negative view types (-1, -2, -3) mark the wrapper's own rows; the wrapped adapter must
         * not use these values, or its rows would be taken for them.
         */
        const val TYPE_EMPTY = -1
        const val TYPE_HEADER = TYPE_EMPTY - 1
        const val TYPE_FOOTER = TYPE_HEADER - 1
    }
    private var headerView: View? = null
    private var emptyView: View? = null
    private var footerView: View? = null
    private var recyclerView: RecyclerView? = null
    private var isObserving: Boolean = true
    private var isShowFooterView: Boolean = false

    /**
     * Relays each change from the wrapped adapter as the same call on this adapter, with positions
     * shifted by the header count, except that moves drop the item count. A change into or out of
     * the empty row is relayed as a full data set change.
     */
    val observer: AdapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            this@WrapAdapter.notifyDataSetChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            this@WrapAdapter.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            this@WrapAdapter.notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (emptyView != null && listAdapter.itemCount == itemCount) {
                this@WrapAdapter.notifyDataSetChanged()
            } else {
                this@WrapAdapter.notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount)
            }
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            if (emptyView != null && isEmpty()) {
                this@WrapAdapter.notifyDataSetChanged()
            } else {
                this@WrapAdapter.notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount)
            }
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            this@WrapAdapter.notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount())
        }
    }

    init {
        listAdapter.registerAdapterDataObserver(observer)
    }

    fun setHeaderView(view: View?) {
        headerView = view
    }

    fun setEmptyView(view: View?) {
        emptyView = view
    }

    fun setFooterView(view: View?) {
        footerView = view
    }

    fun setIfShowFooterView(isShow: Boolean) {
        isShowFooterView = isShow
    }

    fun isEmpty(): Boolean = listAdapter == null || listAdapter.itemCount == 0

    /**
     * Example: 5 items with a header and a shown footer give 7; no items with an empty view and a
     * header give 2.
     */
    override fun getItemCount(): Int {
        var count: Int = listAdapter.itemCount
        // 数据为空
        if (isEmpty() && emptyView != null) {
            count = 1
        }
        // 头布局
        if (headerView != null) {
            count++
        }
        // 尾布局
        if (footerView != null && isShowFooterView) {
            count++
        }
        return count
    }

    /**
     * Checks run in order: the header at 0, then the empty type for the position after the header
     * while empty, then the footer at the last position. The rest map to the wrapped adapter at position
     * minus the header count, so with a header, position 3 becomes 2.
     */
    override fun getItemViewType(position: Int): Int {
        // 有头布局，第一个为头布局
        if (position == 0 && headerView != null) {
            return TYPE_HEADER
        }
        // 空数据
        if (isEmpty() && emptyView != null && position == getHeaderCount()) {
            return TYPE_EMPTY
        }

        // 有尾布局，最后一个为尾布局
        if (position == itemCount - 1 && isShowFooterView && footerView != null) {
            return TYPE_FOOTER
        }
        // 列表item
        val headerCount = if (headerView == null) 0 else 1
        return listAdapter.getItemViewType(position - headerCount)
    }

    fun getHeaderCount(): Int = if (headerView == null) 0 else 1

    /**
     * Wrapper rows reuse the single stored view, wrapped in a LineViewHolder; other types go to
     * the wrapped adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_EMPTY && emptyView != null) {
            return LineViewHolder(
                emptyView!!
            )
        }
        if (viewType == TYPE_HEADER && headerView != null) {
            return LineViewHolder(
                headerView!!
            )
        }
        if (viewType == TYPE_FOOTER && footerView != null) {
            return LineViewHolder(
                footerView!!
            )
        }

        return listAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The empty row is sized to the RecyclerView's height less the header's, which needs the
        // adapter attached first. Every other row gets match-width, wrap-height params, replacing
        // the ones it was inflated with.
        if (getItemViewType(position) == TYPE_EMPTY) {
            holder.itemView!!.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                recyclerView!!.height - (if (headerView == null) 0 else headerView!!.height)
            )
        } else {
            holder.itemView!!.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Only holders created by the wrapped adapter are bound, with the header offset removed.
        if (holder !is LineViewHolder) {
            val headerCount = if (headerView == null) 0 else 1
            listAdapter.onBindViewHolder(holder as VH , position - headerCount)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        if (!isObserving) {
            listAdapter.registerAdapterDataObserver(observer)
            isObserving = true
        }
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Header, empty and footer rows take all spans. Other rows keep the grid's previous
            // lookup, called with this adapter's position, or 1 if there is none.
            val originalSizeLookup = layoutManager.spanSizeLookup
            layoutManager.spanSizeLookup = object : SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    when (getItemViewType(position)) {
                        TYPE_HEADER, TYPE_EMPTY, TYPE_FOOTER -> return layoutManager.spanCount
                        else -> return originalSizeLookup?.getSpanSize(position) ?: 1
                    }
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Stops relaying the wrapped adapter's changes and drops the stored RecyclerView.
        listAdapter.unregisterAdapterDataObserver(observer)
        isObserving = false
        this.recyclerView = null
    }

    class LineViewHolder(itemView: View): ViewHolder(itemView)
}
