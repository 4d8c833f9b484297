/*
 * Shows a push carrying a collection of messages as a nested vertical list, using the message list
 * for the context's locale. Clicks on a nested item reach onClick with the push and that item's
 * message info. A shared pool, when given, supplies the nested list's views.
 */
package com.branoro.serviceno.adapter.helper

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.util.LocaleHelper
import com.branoro.serviceno.R
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServicePushInfo

class MultiViewHolder(itemView: View) : SNChatViewHolder(itemView) {
    var pool: RecyclerView.RecycledViewPool? = null

    constructor(itemView: View, pool: RecyclerView.RecycledViewPool?) : this(itemView) {
        this.pool = pool
    }

    override fun bindData(push: ServicePushInfo?, serviceInfo: ServiceInfo?, isHistory: Boolean) {
        super.bindData(push, serviceInfo, isHistory)
        // A push with no collection returns early and leaves the nested list as the previous bind
        // left it.
        push?.msgCollection ?: return
        val snMultiAdapter = SNMultiAdapter()
        snMultiAdapter.setOnClick { view, serviceMessageInfo ->
            this.onClick?.invoke(view, push, serviceMessageInfo)
        }
        var currentMsgList = push.getCurrentMsgList(LocaleHelper.getLocale(itemView.context))
        snMultiAdapter.setData(ArrayList(currentMsgList))
        itemView.findViewById<RecyclerView>(R.id.mult_listview).adapter = snMultiAdapter
        val linearLayoutManager = LinearLayoutManager(itemView.context)
        if (pool != null) {
            // Recycling children on detach returns their views to the shared pool when the nested
            // list leaves the window.
            linearLayoutManager.setRecycleChildrenOnDetach(true)
            itemView.findViewById<RecyclerView>(R.id.mult_listview).setRecycledViewPool(pool!!)
        }
        itemView.findViewById<RecyclerView>(R.id.mult_listview).layoutManager = linearLayoutManager
    }

}
