/*
 * Row of a multi-article push (header article or following ones).
 */
package com.branoro.serviceno.adapter.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SNMultiItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
