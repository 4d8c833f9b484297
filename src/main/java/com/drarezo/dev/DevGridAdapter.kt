/*
 * Binds each DeveloperModeAction to a grid cell whose TextView shows the action's text and hands
 * clicks to DevGridItemClickListener with the holder and action. The list is stored as given, and
 * getItemCount follows its size. column must be positive, since the constructor divides the screen
 * width by it.
 */
package com.drarezo.dev

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ScreenUtils
import com.branoro.model.DeveloperModeAction

class DevGridAdapter : RecyclerView.Adapter<DevGridHolder> {

    var context: Context
    var data: List<DeveloperModeAction> = mutableListOf()
    var column = 5
    var columnWith = 0

    constructor(context: Context, data: List<DeveloperModeAction>, column: Int) : super() {
        this.context = context
        this.data = data
        this.column = column
        // Integer division, e.g. a 1080 px screen over 5 columns gives 216.
        columnWith = (ScreenUtils.getScreenWidth(context) / column)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevGridHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.view_dev_grid_item, parent, false)
        return DevGridHolder(view)
    }


    override fun getItemCount(): Int {
        return data.size
    }

    fun getItem(position: Int): DeveloperModeAction {
        return data.get(position)
    }


    override fun onBindViewHolder(holder: DevGridHolder, position: Int) {
        val item = getItem(position)
        val layoutParams = holder.itemView.layoutParams
        // Cells whose layout lacks the textview id stay blank and unclickable.
        if (holder.textView != null) {
            holder.textView!!.text = item.text
            holder.textView!!.setOnClickListener(
                    DevGridItemClickListener(holder, item)
            )
        }
    }
}
