/*
 * Wraps another adapter and adds three optional rows: a header at position 0, an empty-state row
 * that stands in for the list when the inner adapter has no items, and a footer at the end when it
 * is enabled. The inner adapter's change notifications are relayed through an observer that is
 * registered in init and unregistered on detach. When a header exists, wrapper positions are
 * shifted down by one before they reach the inner adapter. On a GridLayoutManager, the header,
 * empty and footer rows span every column.
 */
package com.drarezo.session.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Description: header or empty
 */

class WrapAdapter<VH : RecyclerView.ViewHolder>(private var listAdapter: RecyclerView.Adapter<VH>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var headerView: View? = null
    private var emptyView: View? = null
    private var footerView: View? = null
    private var isShowFooterView = false
    private var recyclerView: RecyclerView? = null
    private var isObserverRegistered = false
    /**
     * Re-announces each inner change on this adapter, with positions shifted past the header.
     */
    val observer: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                notifyItemMoved(fromPosition, toPosition)
            }
        }

    /**
     * The setters only store the view and do not notify, so a refresh must follow before the
     * change shows.
     */
    fun setHeaderView(headerView: View?) {
        this.headerView = headerView
    }

    fun setEmptyView(emptyView: View?) {
        this.emptyView = emptyView
    }

    fun setFooterView(footerView: View?) {
        this.footerView = footerView
    }

    fun setIfShowFooterView(showFooterView: Boolean) {
        isShowFooterView = showFooterView
    }

    fun isEmpty(): Boolean {
        return listAdapter == null || listAdapter.itemCount == 0
    }

    /**
     * Example: the inner adapter has 0 items, and an empty view, a header and a shown footer are
     * set, giving 1+1+1=3. With 5 inner items, a header and no footer, the count is 6.
     */
    override fun getItemCount(): Int {
        var count = listAdapter.itemCount
        if (isEmpty() && emptyView != null) {
            count = 1
        }
        if (headerView != null) {
            count += 1
        }
        if (footerView != null && isShowFooterView) {
            count += 1
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // The checks run in order. The header claims position 0, then the empty state claims the
        // position after it, then the footer takes the last index, and anything left is shifted.
        // Example: with a header, position 3 maps to inner position 2.
        if (position == 0 && headerView != null) {
            return TYPE_HEADER
        }
        if (isEmpty() && emptyView != null && position == getHeaderCount()) {
            return TYPE_EMPTY
        }
        if (position == itemCount - 1 && isShowFooterView && footerView != null) {
            return TYPE_FOOTER
        }
        val newPos = if (headerView != null)
            position - 1
        else
            position
        return listAdapter.getItemViewType(newPos)
    }

    fun getHeaderCount(): Int {
        return if (headerView == null) 0 else 1
    }

    /**
     * The reserved types map to the stored views, wrapped in LineViewHolder. The same View
     * instance is reused every time. Any other type is created by the inner adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        if (viewType == TYPE_EMPTY && emptyView != null)
            viewHolder = LineViewHolder(emptyView!!)
        if (viewType == TYPE_HEADER && headerView != null)
            viewHolder = LineViewHolder(headerView!!)
        if (viewType == TYPE_FOOTER && footerView != null)
            viewHolder = LineViewHolder(footerView!!)
        if (viewHolder != null) {
            return viewHolder
        }
        return listAdapter.onCreateViewHolder(parent, viewType)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row fills the RecyclerView's height minus the header's height; for example,
        // 1200 px minus a 200 px header gives 1000. This needs the recyclerView set in
        // onAttachedToRecyclerView.
        if (getItemViewType(position) == TYPE_EMPTY) {
            holder.itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                recyclerView!!.height - (if (headerView == null) 0 else headerView!!.height)
            )
        } else {
            // Every other row is reset to full width and wrap-content height, which overrides
            // whatever params the inner adapter's views had.
            holder.itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // LineViewHolder marks the wrapper's own rows. Only the other holders reach the inner
        // adapter, with the header-shifted position.
        if (holder !is LineViewHolder) {
            listAdapter.onBindViewHolder(holder as VH, if (headerView != null) position - 1 else position)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        if (!isObserverRegistered) {
            listAdapter.registerAdapterDataObserver(observer)
            isObserverRegistered = true
        }
        val layoutManager = recyclerView.layoutManager
        // The existing span lookup is wrapped rather than replaced. Full-width rows get spanCount,
        // and the rest defer to the original lookup, or to 1 if there is none.
        if (layoutManager is GridLayoutManager) {
            val gridLayoutManager = layoutManager
            val originalSizeLookup = gridLayoutManager.spanSizeLookup
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    return if (type == TYPE_HEADER || type == TYPE_EMPTY || type == TYPE_FOOTER) gridLayoutManager.spanCount else originalSizeLookup?.getSpanSize(
                        position
                    ) ?: 1
                }
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // This undoes the registration made in init or on attach.
        listAdapter.unregisterAdapterDataObserver(observer)
        isObserverRegistered = false
        this.recyclerView = null
    }

    class LineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        val TAG: String = WrapAdapter::class.java.simpleName
        /**
         * These types stay distinct only as long as the inner adapter never returns -1, -2 or -3
         * itself.
         */
        const val TYPE_EMPTY = -1
        const val TYPE_HEADER = -2
        const val TYPE_FOOTER = -3
    }

    init {
        listAdapter.registerAdapterDataObserver(observer)
        isObserverRegistered = true
    }
}
