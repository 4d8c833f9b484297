/*
 * Lists stickers for sorting and tracks which ones the user has checked. Checkboxes are shown only
 * while select mode is on. Turning that mode on or off, or clearing the selection, rebinds every
 * row with a payload, so only the checkbox state and visibility refresh and the image is left
 * alone. Each toggle updates the shared check set and reports the new set to the listener.
 */
package com.drarezo.sticker.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.databinding.StickerItemStickerSortBinding
import com.drarezo.sticker.model.Sticker

import java.util.LinkedHashSet

/**
 * 表情排序adapter
 */
class StickerSortAdapter :
    ListAdapter<Sticker, StickerSortAdapter.StickerSortHolder>(StickerSortDiffCallback()) {

    private var mOnItemCheckChangeListener: OnItemCheckChangeListener? = null
    /**
     * Keeps insertion order, so getCheckSet returns stickers in the order they were checked.
     */
    private val mCheckSet: LinkedHashSet<Sticker> = LinkedHashSet()
    private var mEnableSelect = false

    inner class StickerSortHolder(val binding: StickerItemStickerSortBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface OnItemCheckChangeListener {
        fun onItemChecked(
            holder: StickerSortHolder,
            checkSet: Set<Sticker>,
            isCheck: Boolean
        )

        fun onClear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerSortHolder {
        val inflate = StickerItemStickerSortBinding.inflate(
            LayoutInflater.from(parent.context), parent,
            false
        )
        return StickerSortHolder(inflate)
    }

    override fun onBindViewHolder(
        holder: StickerSortHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A payload comes from setEnableSelect or clearSelect; those rows skip re-rendering the
        // image and re-attaching listeners.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val sticker = getItem(position)
            holder.binding.check.isChecked = mCheckSet.contains(sticker)
            holder.binding.check.isVisible = mEnableSelect
        }

    }

    override fun onBindViewHolder(holder: StickerSortHolder, position: Int) {
        val sticker = getItem(position)
        StickerCore.render(holder.binding.image, sticker)
        holder.binding.check.isChecked = mCheckSet.contains(sticker)
        holder.binding.check.setOnClickListener {
            // Membership is read before toggling, so the listener gets the new state as !check;
            // the set it is given is the adapter's own set, not a copy.
            val check = mCheckSet.contains(sticker)
            if (check) {
                mCheckSet.remove(sticker)
            } else {
                mCheckSet.add(sticker)
            }
            mOnItemCheckChangeListener?.onItemChecked(
                holder,
                mCheckSet,
                !check
            )
        }
        holder.itemView.setOnClickListener {
            // Row taps act only in select mode, and they forward to the checkbox so both paths
            // share the toggle logic.
            if (mEnableSelect) {
                holder.binding.check.performClick()
            }
        }
        holder.binding.check.isVisible = mEnableSelect
    }

    fun setOnItemCheckChangeListener(
        onItemCheckChangeListener:
        OnItemCheckChangeListener?
    ) {
        mOnItemCheckChangeListener = onItemCheckChangeListener
    }

    fun setEnableSelect(enable: Boolean) {
        this.mEnableSelect = enable
        notifyItemRangeChanged(0, itemCount, true)
    }

    fun isEnableSelect() = mEnableSelect

    fun getCheckSet(): List<Sticker> {
        // Returns a copy, so later selection changes do not alter the returned list.
        return mCheckSet.toMutableList()
    }

    fun clearSelect() {
        // Clears without per-item callbacks, then refreshes the checkboxes and reports the change
        // through onClear only.
        mCheckSet.clear()
        notifyItemRangeChanged(0, itemCount, true)
        mOnItemCheckChangeListener?.onClear()
    }

}
