/*
 * Wraps a grid cell view and looks up its TextView once by id; it is null when the layout lacks
 * that id.
 */
package com.drarezo.dev

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R

class DevGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var textView: TextView? = null

    init {
        textView = itemView.findViewById(R.id.textview)
    }
}
