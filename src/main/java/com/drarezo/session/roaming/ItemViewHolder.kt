/*
 * Sets up a swipeable list row. Each time its SwipeLayout finishes closing, the row's delete
 * button is reset to unselected with the default delete label. Only the close callback does
 * anything; the other swipe callbacks are empty.
 */
package com.drarezo.session.roaming

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.drarezo.mobile.sdk.R

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
        // The item layout must contain a SwipeLayout with the id swipe_layout, or construction
        // fails here.
        val swipeLayout = itemView.findViewById<SwipeLayout>(R.id.swipe_layout)
        swipeLayout.addSwipeListener(object : SwipeLayout.SwipeListener {
            override fun onStartOpen(layout: SwipeLayout?) {
            }

            override fun onOpen(layout: SwipeLayout?) {

            }

            override fun onStartClose(layout: SwipeLayout?) {

            }

            // Clears the delete button's selection and restores its label each time the row
            // closes, so the next open starts from the default state.
            override fun onClose(layout: SwipeLayout?) {

                layout?.findViewById<TextView>(R.id.delete_btn)?.isSelected=false
                layout?.findViewById<TextView>(R.id.delete_btn)?.setText(R.string.delete)
            }

            override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) {

            }

            override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) {

            }

        })

    }
}
