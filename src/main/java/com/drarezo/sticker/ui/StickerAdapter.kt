/*
 * Shows stickers, emojis and emoticons in grid cells, and diffs list updates through ListAdapter.
 * Clicks and long clicks go to optional listeners. As the StickerItemTouch callback, it handles a
 * long press, or a drag that lands on a cell, by closing any open preview and opening a
 * StickerPopupWindow for that cell; a cancel closes the preview. The popupWindow field holds the
 * one open preview, so only one shows at a time.
 */
package com.drarezo.sticker.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.sticker.R
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.databinding.StickerItemStickerBinding
import com.drarezo.sticker.emojicon.EmojiconHandler
import com.drarezo.sticker.emojicon.Emoticon
import com.drarezo.sticker.emojicon.emoji.Emojicon
import com.drarezo.sticker.model.Sticker
import com.drarezo.sticker.model.StickerImageRender

/**
 * The suppression covers the cast of the shared StickerDiffCallback to ItemCallback<T>.
 */
@Suppress("UNCHECKED_CAST")
open class StickerAdapter<T : StickerImageRender>(private val packageId:String) :
    ListAdapter<T, StickerAdapter.StickerViewHolder>(StickerDiffCallback<T>() as DiffUtil.ItemCallback<T>),
    StickerItemTouch.Callback {
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mOnItemLongClickListener: OnItemLongClickListener? = null
    private var popupWindow: StickerPopupWindow? = null

    interface OnItemClickListener {
        fun <T> onItemClick(item: T)
    }

    interface OnItemLongClickListener {
        fun <T> onItemLongClick(item: T, viewHolder: RecyclerView.ViewHolder): Boolean
    }

    class StickerViewHolder(val binding: StickerItemStickerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
        return StickerViewHolder(
            StickerItemStickerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
        val item = getItem(position)
        // Emojis and QQ faces show only their picture. Every other item gets padding and a name
        // label.
        if (item !is Emojicon && item !is EmojiconHandler.QQFace) {
            val padding = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.mc_px_16)
            // Padding is only reset when it differs, so rebinding a recycled cell does not request
            // a new layout.
            if (holder.binding.stickerImage.paddingLeft != padding) {
                holder.binding.stickerImage.setPadding(padding, padding, padding, padding)
            }
            // A Sticker resolves its display name with the context, and other renders show
            // value().
            holder.binding.stickerName.text = if (item is Sticker) {
                item.getDisplayName(holder.itemView.context)
            } else {
                item.value()
            }


            // "-1" is the collection tab, whose stickers show no name
            if (packageId == "-1") {
                holder.binding.stickerName.visibility = View.GONE
            } else {
                holder.binding.stickerName.visibility = View.VISIBLE
            }
        } else {
            holder.binding.stickerName.visibility = View.GONE
        }

        // An Emoticon is drawn from its resource id. Every other item is rendered as a Sticker,
        // with showBigPic cleared first.
        if (item is Emoticon) {
            holder.binding.stickerImage.setImageResource(item.res())
        } else {
            StickerCore.renderAsBitmap(holder.binding.stickerImage, (item as Sticker).apply { setShowBigPic(false) })
        }


        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(item)
        }
        holder.itemView.setOnLongClickListener {
            // With no listener this returns false, so the long click is not consumed.
            mOnItemLongClickListener?.onItemLongClick(item, holder) ?: false
        }
    }

    override fun isEnable(viewHolder: RecyclerView.ViewHolder): Boolean {
        // Holders of another type, and cells whose alpha is 0 or less, are never enabled for touch
        // handling.
        return if (viewHolder !is StickerViewHolder || viewHolder.itemView.alpha <= 0F) {
            false
        } else {
            true
        }
    }

    override fun onLongPress(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        // Any earlier preview is dismissed first, so previews never stack.
        onCancel(null)
        showStickerPopUp(recyclerView, viewHolder as StickerViewHolder)
    }

    /**
     * A null holder means the drag is over no cell, so the preview simply stays closed.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?) {
        onCancel(null)
        if (viewHolder != null) {
            showStickerPopUp(recyclerView, viewHolder as StickerViewHolder)
        }
    }

    private fun showStickerPopUp(recyclerView: RecyclerView, viewHolder: StickerViewHolder) {
        val currentPosition = viewHolder.bindingAdapterPosition
        val item = getItem(currentPosition)
        val stickerPopupWindow = StickerPopupWindow()
        // The window returned by show is kept so that onCancel can dismiss it later.
        this.popupWindow = stickerPopupWindow.show(viewHolder.binding.stickerImage, item)
    }

    override fun onCancel(viewHolder: RecyclerView.ViewHolder?) {
        this.popupWindow?.run {
            dismiss()
        }
        // The field is cleared so a second cancel does nothing.
        this.popupWindow = null
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }


    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) {
        this.mOnItemLongClickListener = listener
    }


}
