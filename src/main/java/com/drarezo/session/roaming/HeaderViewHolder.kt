/*
 * Holds a header row's view. The constructor throws if the given view is null.
 */
package com.drarezo.session.roaming

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {
}
