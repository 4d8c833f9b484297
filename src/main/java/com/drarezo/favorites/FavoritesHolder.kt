/*
 * Row holder for the favorites list: it inflates a shared item frame, then inflates the layout
 * whose resource id arrives as viewType into that frame's container.
 */
package com.drarezo.favorites

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.mobile.sdk.R
import com.drarezo.widget.McCheckBox

class FavoritesHolder private constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    constructor(parent: ViewGroup, viewType: Int) : this(LayoutInflater.from(parent.context)
        .inflate(R.layout.p_favorites_recycler_item_favorites_list, parent, false)) {
        val inflater = LayoutInflater.from(parent.context)
        // viewType is used directly as a layout resource id, and attachToRoot true adds it
        // straight into the container.
        inflater.inflate(viewType, itemView.findViewById<ConstraintLayout>(R.id.container), true)
        /**
         * 默认不需要checkbox的点击事件， 交给外部的组件控制
         */
        itemView.findViewById<McCheckBox>(R.id.checkbox).enableToggleOnClick(false)
    }
}
