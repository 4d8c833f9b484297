/*
 * Feeds a share grid from two lists: the built-in McShareAction entries come first and the
 * optional MenuInfo entries follow. Positions at or above data.size index into menuList after
 * subtracting data.size. Both kinds share one item layout. Taps go to whichever listener was set,
 * and do nothing if none was.
 */
package com.drarezo.share

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drarezo.mobile.sdk.R
import com.branoro.model.MenuInfo

class McShareAdapter(
    private val data: List<McShareAction>,
    private val menuList: List<MenuInfo>? = null
) :
    RecyclerView.Adapter<McShareAdapter.ViewHolder>() {

    private var mOnShareActionClickListener: ((ViewHolder, McShareAction) -> Unit)? = null
    private var mOnMenuItemClickListener: ((ViewHolder, MenuInfo) -> Unit)? = null

    companion object {
        /**
         * 默认分享操作
         */
        private const val TYPE_SHARE_ACTION = 0

        /**
         * 自定义分享操作，来自外部
         */
        private const val TYPE_MENU_INFO = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(
            inflater.inflate(
                R.layout.layout_recycler_share_item,
                parent,
                false
            )
        )
    }

    /**
     * With 4 actions and a null menuList the count is 4; with 3 menu items added it is 7.
     */
    override fun getItemCount() = data.size + (menuList?.size ?: 0)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < data.size) {
            val action = data[position]

            // 圆形点击效果
            val color = ContextCompat.getColor(holder.itemView.context, R.color.M03)
            // Wraps the action's icon in a RippleDrawable using color M03 and no mask layer.
            holder.itemView.findViewById<ImageView>(R.id.icon).setImageDrawable(
                RippleDrawable(
                    ColorStateList.valueOf(color),
                    ContextCompat.getDrawable(holder.itemView.context, action.iconRes),
                    null
                )
            )

            holder.itemView.findViewById<TextView>(R.id.name).text = action.name
            holder.itemView.setOnClickListener {
                mOnShareActionClickListener?.invoke(holder, action)
            }
        } else {
            menuList?.let {
                // Positions after the built-in actions index menuList from zero: with 4 actions,
                // position 5 binds menuList[1].
                val menuInfo = it[position - data.size]
                // Glide loads the menu icon into the view and shows color M06 if the load fails.
                Glide.with(holder.itemView.findViewById<ImageView>(R.id.icon))
                    .load(menuInfo.icon)
                    .error(R.color.M06)
                    .into(holder.itemView.findViewById<ImageView>(R.id.icon))
                holder.itemView.findViewById<TextView>(R.id.name).text = menuInfo.name
                // The click listener is set on every bind, replacing the one left by the item this
                // recycled view showed before.
                holder.itemView.setOnClickListener {
                    mOnMenuItemClickListener?.invoke(holder, menuInfo)
                }
            }
        }

        // Grid items fill their cell, items in other layouts wrap their content
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams != null) {
            // GridLayoutManager.LayoutParams is a subclass of RecyclerView.LayoutParams, so it
            // must be tested first or grid items would get WRAP_CONTENT.
            if (layoutParams is GridLayoutManager.LayoutParams) {
                if (layoutParams.width != MATCH_PARENT) layoutParams.width =
                    MATCH_PARENT
            } else if (layoutParams is RecyclerView.LayoutParams) {
                if (layoutParams.width != WRAP_CONTENT) layoutParams.width =
                    WRAP_CONTENT
            }
        }

    }

    override fun getItemViewType(position: Int): Int {
        // The view type only labels the source list; onCreateViewHolder ignores it and inflates
        // the same layout for both.
        return if (position < data.size) {
            TYPE_SHARE_ACTION
        } else {
            TYPE_MENU_INFO
        }
    }

    /**
     * Passing null clears the callback, after which taps on built-in actions do nothing.
     */
    fun setOnShareActionClickListener(listener: ((ViewHolder, McShareAction) -> Unit)?) {
        mOnShareActionClickListener = listener
    }

    fun setOnMenuItemClickListener(listener: ((ViewHolder, MenuInfo) -> Unit)?) {
        mOnMenuItemClickListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
