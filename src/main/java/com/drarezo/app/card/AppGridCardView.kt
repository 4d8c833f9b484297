/*
 * Renders a card that shows a list of ModuleInfo apps in a four-column grid, with a placeholder
 * view that takes the grid's place when the list is empty. The card passes every DataSet call on
 * to the nested AppGridAdapter, which owns the module list and posts the matching RecyclerView
 * notifications. onCreateView must run before the grid can react to data, because it builds the
 * container, registers the visibility observer and click handlers, and wraps the adapter in a
 * FooterAdapter with an add listener. Both the placeholder and the add listener open the app
 * store, and badge counts refresh through a partial-bind payload instead of a full rebind.
 */
package com.drarezo.app.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.app.activity.V5AppStoreActivity
import com.drarezo.base.McLifecycleProvider
import com.drarezo.mobile.sdk.R
import com.drarezo.start.bean.ShortcutHelper
import com.drarezo.util.BuildConfigHelper
import com.branoro.adapter.FooterAdapter
import com.branoro.bean.ModuleUIHelper
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.model.ModuleInfo

import kotlinx.android.synthetic.main.p_app_layout_app_grid.view.*
import kotlinx.android.synthetic.main.view_workplace_app_item.view.*

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class AppGridCardView(provider: McLifecycleProvider, module: ModuleInfo) : AbsCardView(provider, module), DataSet<ModuleInfo> {

    /**
     * Created together with the card, so DataSet calls made before onCreateView still update the
     * list that the grid will later show.
     */
    private var mAppGridAdapter = AppGridAdapter()

    override fun onCreateView(controller: CardController): View {
        this.controller = controller
        container = FrameLayout(provider.context)
        View.inflate(provider.context, R.layout.p_app_layout_app_grid, container)
        // The grid does not take part in nested scrolling, so the enclosing scrolling view handles
        // the scroll.
        container!!.grid.isNestedScrollingEnabled = false;
        container!!.grid.layoutManager = GridLayoutManager(provider.context, COLUMN_COUNT)
        // Show the empty placeholder instead of the grid when there are no apps
        val observer = object : RecyclerView.AdapterDataObserver() {
            // Counts only the inner adapter's items, so the footer never counts as an app. For
            // example, 0 modules shows the placeholder and hides the grid.
            override fun onChanged() {
                if (mAppGridAdapter.itemCount > 0) {
                    container!!.empty_view?.visibility = View.GONE
                    container!!.grid.visibility = View.VISIBLE
                } else {
                    container!!.empty_view?.visibility = View.VISIBLE
                    container!!.grid.visibility = View.GONE
                }
            }

            // Removals and insertions run the same check, so removing the last app or adding the
            // first one switches between the grid and the placeholder.
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                onChanged()
            }
        }
        // Runs once before registration, so the first visibility state matches the list as it is
        // when the view is created.
        observer.onChanged()
        mAppGridAdapter.registerAdapterDataObserver(observer)
        // Acts only when the context is a FragmentActivity, because handleModuleClick needs one.
        // Otherwise the tap does nothing.
        mAppGridAdapter.setOnItemClickListener { holder, element, pos ->
            if (container!!.context is FragmentActivity) {
                val activity = container!!.context as FragmentActivity
                ModuleUIHelper.handleModuleClick(activity, element);
            }
        }
        // With the shortcut flag on, a long press pins a shortcut built from the item's icon view.
        // Otherwise a dialog offers to edit, and its positive button reuses the placeholder's
        // click to open the store.
        mAppGridAdapter.setOnItemLongClickListener { holder, element, pos ->
            if (BuildConfigHelper.fShortCut()) {
                ShortcutHelper.pinShortcutCompat(provider.context, element, holder.itemView.icon_iv, null)
            } else {
                if (container!!.context is FragmentActivity) {
                    AlertDialog.Builder(container!!.context).setMessage(R.string.p_app_workplace_to_edit_tips)
                            .setPositiveButton(R.string.p_app_go) { _, _ ->
                                container!!.empty_view.performClick()
                            }.setNegativeButton(R.string.cancel, null).show()
                }
            }
            // Returning true consumes the long press, so the platform does not also deliver a
            // click.
            true
        }
        container!!.grid.adapter = FooterAdapter(R.layout.view_adapter_app_grid_add_v5, mAppGridAdapter).apply {
            setOnAddListener {
                container!!.empty_view.performClick()
            }
        }
        // The only listener that starts the app store. The footer's add action and the edit dialog
        // reach it through performClick.
        container!!.empty_view.setOnClickListener {
            V5AppStoreActivity.start(provider.context, true)
        }
        return container!!
    }

    override fun onViewCreated() {
        // Forces a data-changed pass, so the observer sets placeholder visibility again once the
        // view exists.
        mAppGridAdapter.notifyDataSetChanged()
    }

    override fun getView(): View? {
        return container
    }

    override fun onBind(data: ArrayList<ModuleInfo>) {
        // The adapter keeps the caller's list reference as-is. No copy is made.
        if (!areItemsTheSame(data)) {
            mAppGridAdapter.moduleList = data
            mAppGridAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Compares position by position on identifier, buildNo, oldBuildNo, name and seq. taskCount
     * and icon are not compared, so a badge-only change does not trigger a full rebind. For
     * example, [A, B] against [B, A] returns false at index 0.
     */
    override fun areItemsTheSame(data: ArrayList<ModuleInfo>): Boolean {
        if (mAppGridAdapter.moduleList.size != data.size) {
            return false
        } else {
            for (i in 0 until mAppGridAdapter.moduleList.size) {
                if (mAppGridAdapter.moduleList[i].identifier != data[i].identifier) return false
                if (mAppGridAdapter.moduleList[i].buildNo != data[i].buildNo) return false
                if (mAppGridAdapter.moduleList[i].oldBuildNo != data[i].oldBuildNo) return false
                if (mAppGridAdapter.moduleList[i].name != data[i].name) return false
                if (mAppGridAdapter.moduleList[i].seq != data[i].seq) return false
            }
            return true
        }
    }

    override fun onDestroy() {
    }

    override fun visible(): Boolean {
        return true
    }

    override fun setData(list: ArrayList<ModuleInfo>) {
        mAppGridAdapter.setData(list)
    }

    override fun addData(item: ModuleInfo) {
        mAppGridAdapter.addData(item)
    }

    override fun addData(list: List<ModuleInfo>) {
        mAppGridAdapter.addData(list)
    }

    override fun removeData(item: ModuleInfo) {
        mAppGridAdapter.removeData(item)
    }

    override fun updateBadge(map: Map<String, Int>) {
        mAppGridAdapter.updateBadge(map)
    }

    /**
     * Returns the adapter's live list, so changes the caller makes to it bypass the notifications.
     */
    override fun getData(): ArrayList<ModuleInfo> {
        return mAppGridAdapter.moduleList
    }

    override fun updateModule(module: ModuleInfo, payloads: List<Any>?) {
        mAppGridAdapter.updateModule(module, payloads)
    }

    class AppGridAdapter : RecyclerView.Adapter<AppGridHolder>(), DataSet<ModuleInfo> {
        companion object {
            /**
             * Marker payload that limits a rebind to the badge counter.
             */
            private const val PAYLOAD_BADGE = 1
        }

        private var mOnItemClickListener: ((AppGridHolder, ModuleInfo, Int) -> Unit)? = null
        private var mOnItemLongClickListener: ((AppGridHolder, ModuleInfo, Int) -> Boolean)? = null
        internal var moduleList: ArrayList<ModuleInfo> = ArrayList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppGridHolder {
            return AppGridHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_workplace_app_item, parent, false))
        }

        override fun getItemCount(): Int {
            return moduleList.size
        }

        /**
         * Only the first payload is checked. A badge payload redraws num_tv alone, which skips
         * reloading the icon and re-registering the listeners.
         */
        override fun onBindViewHolder(holder: AppGridHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val model = moduleList[position]
                if (payloads[0] == PAYLOAD_BADGE) {
                    if (model.taskCount > 0) {
                        holder.itemView.num_tv.visibility = View.VISIBLE
                        holder.itemView.num_tv.text = model.taskCount.toString()
                    } else {
                        holder.itemView.num_tv.visibility = View.GONE
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: AppGridHolder, position: Int) {
            val model = moduleList[position]
            holder.itemView.tag = model.identifier
            holder.itemView.name_tv.text = model.name
            GlideUtil.loadModuleIcon(holder.itemView.icon_iv, model.icon)
            // throttleFirst lets through the first tap in each 500 ms window and drops the rest.
            // The position is read at tap time, so it follows later moves of the row.
            RxView.clicks(holder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener?.invoke(holder, moduleList[pos], pos)
                }
            }
            holder.itemView.setOnLongClickListener {
                // Falls back to false when no listener is set, which leaves the long press
                // unconsumed.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                mOnItemLongClickListener?.invoke(holder, moduleList[pos], pos)
                        ?: false
            }
            if (model.taskCount > 0) {
                holder.itemView.num_tv.visibility = View.VISIBLE
                holder.itemView.num_tv.text = model.taskCount.toString()
            } else {
                holder.itemView.num_tv.visibility = View.GONE
            }
        }

        fun setOnItemClickListener(listener: ((AppGridHolder, ModuleInfo, Int) -> Unit)?) {
            mOnItemClickListener = listener
        }

        fun setOnItemLongClickListener(listener: ((AppGridHolder, ModuleInfo, Int) -> Boolean)?) {
            mOnItemLongClickListener = listener
        }

        override fun setData(list: ArrayList<ModuleInfo>) {
            moduleList = list
            notifyDataSetChanged()
        }

        /**
         * The size before the add is the new item's index. For example, a size of 3 notifies an
         * insertion at 3.
         */
        override fun addData(item: ModuleInfo) {
            val itemCount = moduleList.size
            moduleList.add(item)
            notifyItemInserted(itemCount)
        }

        /**
         * The range starts at the old size and spans list.size items. An empty list notifies a
         * zero-length range.
         */
        override fun addData(list: List<ModuleInfo>) {
            val itemCount = moduleList.size
            moduleList.addAll(list)
            notifyItemRangeInserted(itemCount, list.size)
        }

        /**
         * indexOf relies on equals. Only the first equal element is removed, and an item that is
         * not in the list is ignored.
         */
        override fun removeData(item: ModuleInfo) {
            val index = moduleList.indexOf(item)
            if (index > -1) {
                moduleList.remove(item)
                notifyItemRemoved(index)
            }
        }

        /**
         * Modules missing from the map keep their current count. For example, {"a": 2} sets module
         * a to 2 and leaves the others unchanged. Every row is then notified with the badge
         * payload.
         */
        override fun updateBadge(map: Map<String, Int>) {
            moduleList.forEach { module ->
                module.taskCount = map[module.identifier] ?: module.taskCount
            }
            notifyItemRangeChanged(0, moduleList.size, PAYLOAD_BADGE)
        }

        /**
         * Replaces the element equal to the given module. Null payloads lead to a full rebind of
         * that row, and a module not in the list is ignored.
         */
        override fun updateModule(module: ModuleInfo, payloads: List<Any>?) {
            val index = moduleList.indexOf(module)
            if (index > -1) {
                moduleList[index] = module
                if (payloads.isNullOrEmpty()) notifyItemChanged(index) else payloads.forEach { notifyItemChanged(index, it) }
            }
        }
    }

    class AppGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Span count for the GridLayoutManager built in onCreateView.
         */
        private const val COLUMN_COUNT = 4
    }
}
