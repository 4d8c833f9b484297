/*
 * Presents an already built McSearchView as the single row of a RecyclerView. The count is always
 * 1, the holder wraps the given view instead of inflating one, and there is nothing to bind per
 * position.
 */
package com.drarezo.contacts.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.drarezo.widget.McSearchView

class SearchAdapter(private val searchView: McSearchView) : RecyclerView.Adapter<SearchAdapter.SearchHolder>() {

    private var mGroupMemberItemClickListener: GroupMemberItemListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHolder {
        // The adapter's own searchView instance is wrapped, so no layout is inflated.
        return SearchHolder(searchView)
    }

    override fun onBindViewHolder(holder: SearchHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        return 1
    }

    class SearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setGroupMemberItemListener(listener: GroupMemberItemListener?) {
        mGroupMemberItemClickListener = listener
    }
}
