/*
 * Shows a list of sticker packages, binding each package's name, summary and icon, and switches
 * every row's controls by one shared mode. The mode set through setMode applies to all rows:
 * browse shows an add button or an added label, remove shows a remove button, and any other value
 * shows a drag handle. Button clicks and handle presses go to one optional OnItemClickListener
 * along with the row's holder and package. Reordering and removal change a copy of the list last
 * submitted and submit it, so ListAdapter diffs it against the old list using PackageDiffCallback.
 */
package com.drarezo.sticker.ui

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drarezo.sticker.R
import com.drarezo.sticker.databinding.StickerItemPackageBinding
import com.drarezo.sticker.model.StickerPackage
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter

class StickerPackageListAdapter : ListAdapter<StickerPackage, StickerPackageListAdapter.PackageListViewHolder>(PackageDiffCallback()), ItemTouchHelperAdapter {
    private var mOnItemClickListener: OnItemClickListener? = null

    // 0: browse (add / added label), 1: remove, anything else: reorder by drag handle
    private var mMode = 0

    // The list last submitted; currentList trails it until the background diff is done.
    private var mList: List<StickerPackage>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageListViewHolder {
        val binding = StickerItemPackageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PackageListViewHolder(binding)
    }

    /**
     * Listeners are set again on every bind so that they capture this row's package. Every branch
     * of the mode switch sets all five views, because a recycled holder keeps the visibility left
     * by the row it showed before.
     */
    override fun onBindViewHolder(holder: PackageListViewHolder, position: Int) {
        val sp = getItem(position)
        holder.binding.name.text = sp.getDisplayName(holder.itemView.context)
        holder.binding.description.text = sp.getSummary(holder.itemView.context)
        Glide.with(holder.itemView)
                .load(sp.bigPicUrl)
                .placeholder(R.drawable.sticker_ic_default_package)
                .into(holder.binding.icon)
        // Returning true consumes every touch on the handle. Only the press is forwarded, so the
        // listener is told once per gesture, as soon as the finger lands.
        holder.binding.handle.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener!!.onHandleTouch(holder)
                }
            }
            true
        }
        holder.binding.addBtn.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onAddButtonClick(holder, sp)
            }
        }
        holder.binding.removeBtn.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onRemoveButtonClick(holder, sp)
            }
        }
        when (mMode) {
            0 -> {
                if (sp.isUserAdd) {
                    holder.binding.addBtn.visibility = View.GONE
                    holder.binding.label.visibility = View.VISIBLE
                    holder.binding.progress.visibility = View.GONE
                } else {
                    holder.binding.addBtn.visibility = View.VISIBLE
                    holder.binding.label.visibility = View.GONE
                    holder.binding.progress.visibility = View.GONE
                }
                holder.binding.removeBtn.visibility = View.GONE
                holder.binding.handle.visibility = View.GONE
            }
            1 -> {
                holder.binding.addBtn.visibility = View.GONE
                holder.binding.removeBtn.visibility = View.VISIBLE
                holder.binding.label.visibility = View.GONE
                holder.binding.progress.visibility = View.GONE
                holder.binding.handle.visibility = View.GONE
            }
            else -> {
                holder.binding.addBtn.visibility = View.GONE
                holder.binding.removeBtn.visibility = View.GONE
                holder.binding.label.visibility = View.GONE
                holder.binding.progress.visibility = View.GONE
                holder.binding.handle.visibility = View.VISIBLE
            }
        }
    }

    fun getMode(): Int {
        return mMode
    }

    /**
     * All rows are rebound because the mode changes every row's controls while the items stay the
     * same, so submitting the list again would find no difference.
     */
    fun setMode(mode: Int) {
        mMode = mode
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mOnItemClickListener = listener
    }

    override fun submitList(list: List<StickerPackage>?) {
        mList = list
        super.submitList(list)
    }

    /**
     * The list is read-only, so the move is made on a copy of the one last submitted, as quick
     * moves come before the diff of the previous one is done. For example, moving 0 to 2 in [A,
     * B, C] removes A to give [B, C], then inserts it at 2 to give [B, C, A]. An out-of-range
     * position throws.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        val list: MutableList<StickerPackage> = ArrayList(mList.orEmpty())
        list.add(toPosition, list.removeAt(fromPosition))
        submitList(list)
        return true
    }

    /**
     * Removal also works on a copy, and the diff against the old list yields the removal of that
     * one row.
     */
    override fun onItemDismiss(position: Int) {
        val list: MutableList<StickerPackage> = ArrayList(mList.orEmpty())
        list.removeAt(position)
        submitList(list)
    }

    inner class PackageListViewHolder(val binding: StickerItemPackageBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onAddButtonClick(viewHolder: RecyclerView.ViewHolder, sp: StickerPackage)
        fun onRemoveButtonClick(viewHolder: RecyclerView.ViewHolder, sp: StickerPackage)
        fun onHandleTouch(viewHolder: RecyclerView.ViewHolder)
    }
}
