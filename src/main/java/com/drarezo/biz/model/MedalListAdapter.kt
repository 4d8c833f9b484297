/*
 * Shows each medal as a square icon of fixed size in a RecyclerView, loaded with Glide and falling
 * back to a default drawable on error. Tapping an icon sets its label as tooltip text, fires a
 * long click to show it, and schedules a runnable that clears the text 2.5 seconds later. One
 * runnable field is shared by all items.
 */
package com.drarezo.biz.model

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.mobile.sdk.R
import com.branoro.glide.GlideApp

class MedalListAdapter(val context: Context,val data: List<Medal>) : RecyclerView.Adapter<MedalListAdapter.ViewHolder>() {

    private val iconSize = context.resources.getDimensionPixelSize(R.dimen.mc_px_22)
    /**
     * Holds only the most recent tap's runnable; a new tap asks the tapped view to remove it
     * before replacing it.
     */
    var mHideTooltipRunnable: HideTooltipRunnable? =null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(iconSize, iconSize)
        })
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val medal = data[position]

        (holder.itemView as ImageView).apply {
            contentDescription = medal.labelName
            TooltipCompat.setTooltipText(this, null)
            GlideApp.with(this).load(medal.iconPng).error(R.drawable.mc_ic_medal).into(this)
            setOnClickListener {
                mHideTooltipRunnable?.let { removeCallbacks(it); it.run() }
                TooltipCompat.setTooltipText(this, medal.labelName)
                mHideTooltipRunnable = HideTooltipRunnable(this).also {
                    // The long click shows the tooltip just set, then postDelayed clears the text
                    // 2500 ms later.
                    performLongClick()
                    postDelayed(it, 2500)
                }
            }
        }
    }

    /**
     * Runs the pending clear at once when a view leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        mHideTooltipRunnable?.let {
            holder.itemView.removeCallbacks(it)
            it.run()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class HideTooltipRunnable(private val view: View) : Runnable {
        override fun run() {
            TooltipCompat.setTooltipText(view, null)
        }

    }
}
