/*
 * Displays a list of ServiceMessageInfo entries, with the header layout at position 0 and the mid
 * layout at every later position. Binding fills the title, toggles the divider, loads imgurlS into
 * the cover view with Glide and forwards clicks to onClick with the item. Assigning data does not
 * notify the adapter, so the caller must do that after replacing it.
 */
package com.branoro.serviceno.adapter.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.branoro.serviceno.R
import com.branoro.serviceno.info.ServiceMessageInfo
import com.branoro.serviceno.widget.SNCoverView

class SNMultiAdapter : RecyclerView.Adapter<SNMultiItemViewHolder>(){

    /**
     * Invoked with the clicked row view and its item; while it is null, clicks do nothing.
     */
    @set:JvmName("onClickField") var onClick: ((View, ServiceMessageInfo) -> Unit)? = null
    fun setOnClick(l: (View, ServiceMessageInfo) -> Unit) { onClick = l }

    private val VIEW_TYPE_MULTI_HEADER = 1

    private val VIEW_TYPE_MULTI_ITEM = 2

    /**
     * Read directly by position in getItem; a null entry leaves that row unbound.
     */
    @set:JvmName("dataField") var data: List<ServiceMessageInfo?> = ArrayList()
    fun setData(d: List<ServiceMessageInfo?>) { data = d }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SNMultiItemViewHolder {

        return if(viewType == VIEW_TYPE_MULTI_HEADER) {
            SNMultiItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.sn_chat_multi_header_item,
                    parent, false
                )
            )
        }else {
            SNMultiItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.sn_chat_multi_mid_item,
                    parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: SNMultiItemViewHolder, position: Int) {
        val item = getItem(position)

        if(item!=null){

            holder.itemView.findViewById<TextView?>(R.id.title)?.text = item.title

            // Reset first because holders are recycled; the divider then shows only from position
            // 2 on, so the first item after the header (position 1) has none.
            holder.itemView.findViewById<View?>(R.id.div)?.visibility = View.GONE

            if(position>1){
                holder.itemView.findViewById<View?>(R.id.div)?.visibility = View.VISIBLE
            }

            // Rows without an image view stop here, so they also get no click listener.
            if(holder.itemView.findViewById<SNCoverView?>(R.id.image)==null){
                return
            }

            Glide.with(holder.itemView.context)
                .load(item.imgurlS)
                .apply(RequestOptions()
                    .placeholder(R.drawable.sn_placeholder)
                    .dontAnimate()
                )
                .into(holder.itemView.findViewById<SNCoverView>(R.id.image))

            holder.itemView.setOnClickListener {
                onClick?.invoke(it, item)
            }
        }
    }

    private fun getItem(position: Int): ServiceMessageInfo? {
        // Throws IndexOutOfBoundsException for a position outside data.
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Only the first position is the header, so a one-element list shows just the header layout.
     */
    override fun getItemViewType(position: Int): Int {
        if(position == 0){
            return VIEW_TYPE_MULTI_HEADER
        }else{
            return VIEW_TYPE_MULTI_ITEM
        }
    }
}
