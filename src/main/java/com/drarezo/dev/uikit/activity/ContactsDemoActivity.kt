/*
 * A developer screen that lists the current user's contact groups and lets a row's delete button
 * remove a group. getGroupData loads the list on the IO scheduler and hands it to the inner
 * Adapter on the main thread. Its terminate hook always clears the refresh spinner, which callers
 * switch on before each load. A delete calls removeGroup with the app key and the row's group id,
 * then reloads, so the shown list only changes through that reload's setData.
 */
package com.drarezo.dev.uikit.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.mobile.sdk.R
import com.branoro.activity.McBaseActivity
import com.branoro.core.impl.Organization
import com.branoro.model.ContactGroup

import com.drarezo.muc.api.MucSdk

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_contact_demo.*
import kotlinx.android.synthetic.main.p_dev_item_list.view.*

class ContactsDemoActivity : McBaseActivity() {
    // Assigned in onCreate before the click listener or the first load can use it.
    lateinit var adapter: Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_demo)
        title = "联系人分组测试"

        adapter = Adapter()
        group_list.layoutManager = LinearLayoutManager(this)
        group_list.adapter = adapter
        // The lambda's adapter parameter shadows the field, so the body reaches the field
        // explicitly through this.adapter.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_add -> {

                }
                R.id.btn_delete -> {
                    refresh_layout.isRefreshing = true
                    val orgClient = Organization.getInstance(this).orgClient
                    val appKey = MucSdk.appKey()
                    // getItem returns null for a position outside the list, so groupId can be null
                    // and is passed on as is.
                    val groupId = this.adapter.getItem(position)?.id
                    orgClient
                            .removeGroup(appKey, groupId)
                            .subscribeOn(Schedulers.io())
                            .subscribe(Consumer { getGroupData() }, Consumer<Throwable> { getGroupData() })
                }
            }
        }

        // The spinner is shown before the first load and cleared by getGroupData's doOnTerminate.
        refresh_layout.isRefreshing = true
        getGroupData()
        // A pull-to-refresh gesture reloads the list; the swipe layout turns its own spinner on.
        refresh_layout.setOnRefreshListener { getGroupData() }
        // The toolbar may be null, so the safe call skips the listener when there is none.
        toolbar?.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.dev_add -> {
                    refresh_layout.isRefreshing = true
                    true
                }
                else -> false
            }
        }
    }

    inner class Adapter : RecyclerView.Adapter<Holder>() {
        /**
         * Replaced whole by setData rather than changed in place.
         */
        private var mData: List<ContactGroup> = mutableListOf()
        private var mOnItemChildClickListener: ((Adapter, View, Int) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.p_dev_item_list, parent, false))
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = mData[position]
            holder.itemView.name.text = item.name
            for (id in intArrayOf(R.id.btn_add, R.id.btn_delete)) holder.itemView.findViewById<View>(id).setOnClickListener { mOnItemChildClickListener?.invoke(this, it, holder.adapterPosition) }
        }

        fun setOnItemChildClickListener(onItemChildClickListener: ((Adapter, View, Int) -> Unit)?) {
            this.mOnItemChildClickListener = onItemChildClickListener
        }

        fun getItem(position: Int): ContactGroup? {
            // getOrNull returns null for a stale or out-of-range position instead of throwing.
            return mData.getOrNull(position)
        }

        fun setData(data: List<ContactGroup>) {
            mData = data
            // The whole list is swapped, so every row is rebound.
            notifyDataSetChanged()
        }
    }

    private fun getGroupData() {
        Organization.getInstance(this).orgClient
                .listContactsGroupByEmpId
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(object : Action {
                    override fun run() {
                        refresh_layout.isRefreshing = false
                    }
                })
                .subscribe(Consumer { t -> if (t.isSuccess) {
                    adapter.setData(t.data)
                } else {
                    Toast.makeText(this, t.msg, Toast.LENGTH_SHORT).show()
                }}, Consumer<Throwable> { e ->
                    Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
                })
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        /**
         * Clearing first keeps repeated calls from adding the menu items twice.
         */
        menu?.clear()
        menuInflater.inflate(R.menu.p_dev_contacts_demo, menu)
        return true
    }
}
