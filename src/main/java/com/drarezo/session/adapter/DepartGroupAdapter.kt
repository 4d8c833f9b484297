/*
 * Lists department groups with their member counts, and shows either a create or a view button
 * depending on whether a group already exists. Departments over the member limit show only a tip.
 * The caller supplies data through setData and handles button taps through OnActionClickListener.
 */
package com.drarezo.session.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.im.model.DepartmentGroup
import com.drarezo.mobile.sdk.R

class DepartGroupAdapter : RecyclerView.Adapter<DepartGroupAdapter.ViewHolder>() {
    /**
     * Null until setData is called; getItemCount then reports 0, so onBindViewHolder is not
     * reached while data is null.
     */
    private var data : List<DepartmentGroup>? = null
    private var mOnActionClickListener : OnActionClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_department_group_item, parent, false))
    }

    override fun getItemCount(): Int {
        return this.data?.size?:0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data!![position]
        holder.name.text = item.deptName
        // Fills the group_num format string with the department's member count.
        holder.size.text = String.format(holder.itemView.context.getString(R.string.group_num), item.deptMemberCount)

        // Departments above 3000 members only show a tip
        if(item.deptMemberCount.toInt() > 3000){
            holder.tip.visibility = View.VISIBLE
            holder.btnCreate.visibility = View.GONE
            holder.btnView.visibility = View.GONE
        }else{
            holder.tip.visibility = View.GONE
            // An existing group offers only the view button; otherwise only the create button is
            // shown.
            if (item.isExistGroup) {
                holder.btnCreate.visibility = View.GONE
                holder.btnView.visibility = View.VISIBLE
            } else {
                holder.btnCreate.visibility = View.VISIBLE
                holder.btnView.visibility = View.GONE
            }
        }

        // Both click listeners are attached on every bind, whether or not their button is visible.
        holder.btnCreate.setOnClickListener{
            mOnActionClickListener?.onCreateClick(it, holder, item)
        }

        holder.btnView.setOnClickListener{
            mOnActionClickListener?.onViewClick(it, holder, item)
        }
    }

    fun setData(list : List<DepartmentGroup>){
        // Keeps a reference to the caller's list rather than a copy, then redraws all rows.
        this.data = list
        notifyDataSetChanged()
    }

    fun setOnActionClickListener(onActionClickListener: OnActionClickListener){
        this.mOnActionClickListener = onActionClickListener
    }

    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var name = itemView.findViewById(R.id.depart_name) as TextView
        var size = itemView.findViewById(R.id.depart_size) as TextView
        var tip = itemView.findViewById(R.id.over_tip) as TextView
        var btnCreate = itemView.findViewById(R.id.btn_create) as Button
        var btnView = itemView.findViewById(R.id.btn_view) as Button
    }

    interface OnActionClickListener{
        fun onCreateClick(view: View, holder: ViewHolder, item: DepartmentGroup)
        fun onViewClick(view: View, holder: ViewHolder, item: DepartmentGroup)
    }
}
