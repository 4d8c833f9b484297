/*
 * Lists a user's business-card fields. refresh builds a UserVCardModel from the user and the
 * server's field configuration; each row uses the field's own layout (layoutId is the view type)
 * and the field renders itself into it. In base mode only the base fields are shown.
 */
package com.drarezo.contacts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.branoro.model.OrganizationUser
import com.branoro.model.VCardExtInfo
import com.drarezo.contacts.model.UserVCardModel

class VCardAdapter(var user: OrganizationUser, private val baseMode: Boolean) :
    RecyclerView.Adapter<VCardAdapter.ViewHolder>() {

    var vCardModel: UserVCardModel? = null
        private set

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun refresh(context: Context, user: OrganizationUser, extInfo: VCardExtInfo?) {
        this.user = user
        vCardModel = UserVCardModel(context, user, extInfo)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = vCardModel!!.getViewType(baseMode, position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        vCardModel!!.getItem(baseMode, position).render(holder.itemView, position)
    }

    override fun getItemCount(): Int = vCardModel?.getFields(baseMode)?.size ?: 0
}
