/*
 * Shows a card with a four-column grid of modules in one of two modes, chosen by isTagConfig. A
 * value of 0 shows the widget card's title and icon over the plain adapter. Any other value wraps
 * the adapter in a FooterAdapter that adds an add tile, shows an empty view when no modules
 * remain, and enables the long-press shortcut menu. Every DataSet call on the card is forwarded to
 * the inner AppGridAdapter, so its moduleList is the one list that the grid, the empty-view
 * observer and removeItem all share. The "all" label, the footer tile and the add_app view all end
 * up in add_app's click handler, which opens the app center.
 */
package com.drarezo.app.card

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.app.activity.ModuleDetailActivity
import com.drarezo.app.activity.V5AppCenterActivity
import com.drarezo.base.McLifecycleProvider
import com.drarezo.datatrace.TraceReport
import com.drarezo.mobile.sdk.R
import com.drarezo.start.bean.ShortcutHelper
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.ToastUtils
import com.branoro.adapter.FooterAdapter
import com.branoro.bean.ModuleUIHelper
import com.branoro.commonui.widget.EllipsizeTextView
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.map.sdk.model.WidgetCard
import com.branoro.map.sdk.rest.MapRestClient

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 常用应用/全部应用布局
 * 根据isTagConfig values=1 显示全部 values=0 显示常用
 */
class AppGridCardViewCustom(provider: McLifecycleProvider, module: ModuleInfo, private val widgetCard: WidgetCard, var isTagConfig: Int) : AbsCardView(provider, module), DataSet<ModuleInfo> {
    /**
     * The single adapter that owns moduleList. It is either set on the grid directly or wrapped by
     * FooterAdapter, so its item count never includes the footer tile.
     */
    internal var mAppGridAdapter = AppGridAdapter()

    /**
     * Inflates the layout into a new FrameLayout kept in container, which getView returns. The
     * adapter choice and the title setup are fixed at this call. The empty-view observer and the
     * long-press handler read isTagConfig each time they run.
     */
    override fun onCreateView(controller: CardController): View {
        this.controller = controller
        container = FrameLayout(provider.context)
        View.inflate(provider.context, R.layout.p_app_layout_app_grid_new, container)
        val gridView = container!!.findViewById<RecyclerView>(R.id.grid)
        // With nested scrolling off, the grid leaves scrolling to the enclosing scrolling parent.
        gridView.setNestedScrollingEnabled(false)
        gridView.setLayoutManager(GridLayoutManager(provider.context, COLUMN_COUNT))
        // In common-apps mode the title comes from widgetCard.name, and the icon is loaded with
        // Glide, falling back to app_work_place_icon if the load fails.
        if (isTagConfig == 0) {//常用
            (container!!.findViewById<View>(R.id.app_grid_title) as TextView).text = widgetCard.name
            (container!!.findViewById<View>(R.id.app_work_place_icon_img) as ImageView).visibility = View.VISIBLE
            val builder = Glide.with(provider.context).load(widgetCard.icon).error(R.drawable.app_work_place_icon)
            builder.into((container!!.findViewById<View>(R.id.app_work_place_icon_img) as ImageView))
        }
        (container!!.findViewById<View>(R.id.app_grid_all) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val bundle = Bundle()
                bundle.putString("module", "工作台")
                bundle.putString("sub_module", "应用中心")
                bundle.putString("page_name", "工作台-应用中心")
                bundle.putString("page_path", "工作台-应用中心")
                bundle.putString("element_content", "应用中心入口")
                TraceReport.report("button_click", bundle)
                container!!.findViewById<View>(R.id.add_app).performClick()
            }
        })
        // Switches between the empty view and the grid. The empty view appears only when the
        // adapter has no items and isTagConfig is not 0; in common-apps mode the grid stays
        // visible even when empty. Only full changes, inserts and removals trigger the switch.
        // Range-change notifications, such as badge updates, leave visibility as it is.
        val registerAdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (mAppGridAdapter.getItemCount() <= 0 && isTagConfig != 0) {
                    val constraintlayout_empty = container!!.findViewById<ConstraintLayout>(R.id.empty_view)
                    // The empty view is looked up with a safe call, so if the layout has no
                    // empty_view only the grid is toggled.
                    constraintlayout_empty?.visibility = View.VISIBLE
                    val gridView = container!!.findViewById<RecyclerView>(R.id.grid)
                    gridView.visibility = View.GONE
                } else {
                    val constraintlayout_empty = container!!.findViewById<ConstraintLayout>(R.id.empty_view)
                    constraintlayout_empty?.visibility = View.GONE
                    val gridView = container!!.findViewById<RecyclerView>(R.id.grid)
                    gridView.visibility = View.VISIBLE
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                onChanged()
            }
        }
        // Runs once by hand before registering, so the first visibility matches the current count.
        // For example, an empty list in all-apps mode shows the empty view at once.
        registerAdapterDataObserver.onChanged()
        mAppGridAdapter.registerAdapterDataObserver(registerAdapterDataObserver)
        // A tap acts only when the container's context is a FragmentActivity; otherwise it is
        // ignored.
        mAppGridAdapter.setOnItemClickListener { holder, module, position ->
            if (container!!.context is FragmentActivity) {
                ModuleUIHelper.handleModuleClick(container!!.context as FragmentActivity?, module)
            }
        }
        // Always returns true, which consumes the long press even when no menu is shown because
        // the shortcut flag is off or isTagConfig is 0.
        mAppGridAdapter.setOnItemLongClickListener(object : Function3<AppGridHolder, ModuleInfo, Int, Boolean> {
            override fun invoke(holder: AppGridHolder, module: ModuleInfo, position: Int): Boolean {
                if (BuildConfigHelper.fShortCut() && isTagConfig != 0) {
                    // The menu's three callbacks add a shortcut, remove the module through
                    // removeItem using the adapter's live list, or open the module detail page.
                    ShortcutHelper.pinShortcutCompat(provider.context, module, holder.itemView.findViewById(R.id.icon_iv), object : ShortcutHelper.Companion.OptionCallback {
                        override fun add() {
                            ShortcutHelper.requestAddShortcut(provider.context, module)
                        }

                        override fun removeSort() {
                            removeItem(mAppGridAdapter.moduleList, module)
                        }

                        override fun detail() {
                            ModuleDetailActivity.start(provider.context, module)
                        }
                    })
                }
                return true
            }
        })
        // In all-apps mode FooterAdapter appends an add tile after the modules. Its listener logs
        // the same trace event with element_content "全部" and then goes through add_app like the
        // "all" label.
        if (isTagConfig != 0) {
            val gridView = container!!.findViewById<RecyclerView>(R.id.grid)
            val footerAdapter = FooterAdapter(R.layout.view_adapter_app_grid_add_new, mAppGridAdapter)
            footerAdapter.setOnAddListener { v ->
                val bundle = Bundle()
                bundle.putString("module", "工作台")
                bundle.putString("sub_module", "应用中心")
                bundle.putString("page_name", "工作台-应用中心")
                bundle.putString("page_path", "工作台-应用中心")
                bundle.putString("element_content", "全部")
                TraceReport.report("button_click", bundle)
                container!!.findViewById<View>(R.id.add_app).performClick()
            }
            gridView.adapter = footerAdapter
        } else {
            // In common-apps mode the plain adapter is used, so there is no add tile.
            val gridView = container!!.findViewById<RecyclerView>(R.id.grid)
            gridView.adapter = mAppGridAdapter
        }
        /*
         * 处理应用入口的点击
         */(container!!.findViewById<View>(R.id.add_app) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Every other entry point reaches the app center by clicking this view in code.
                if (null != container && null != container!!.context) {
                    V5AppCenterActivity.start(container!!.context)
                }
            }
        })
        return container!!
    }

    /**
     * Forces a full refresh so the observer checks the empty state again and any data set before
     * this point gets bound.
     */
    override fun onViewCreated() {
        mAppGridAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {

    }

    override fun visible(): Boolean {
        return true //常用应用板块，永远显示
    }

    override fun getView(): View? {
        return container
    }

    /**
     * Skips the refresh when areItemsTheSame reports a match. Otherwise it stores the caller's
     * list object itself rather than a copy, so later changes the caller makes to it reach the
     * adapter.
     */
    override fun onBind(data: ArrayList<ModuleInfo>) {
        if (!areItemsTheSame(data)) {
            mAppGridAdapter.moduleList = data
            mAppGridAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Returns false as soon as the sizes differ. Otherwise it compares pairs in order by
     * identifier, buildNo, oldBuildNo, name and seq. Fields such as icon or taskCount are not
     * compared, so a change only there does not rebind. For example, the same three modules with
     * one seq changed from 2 to 3 give false and a full rebind.
     */
    override fun areItemsTheSame(data: ArrayList<ModuleInfo>): Boolean {
        if (mAppGridAdapter.moduleList.size != data.size) {
            return false
        }
        for (i in mAppGridAdapter.moduleList.indices) {
            val d1 = mAppGridAdapter.moduleList[i]
            val d2 = data[i]
            if (d1.identifier != d2.identifier) {
                return false
            }
            if (d1.buildNo != d2.buildNo) {
                return false
            }
            if (d1.oldBuildNo != d2.oldBuildNo) {
                return false
            }
            if (d1.name != d2.name) {
                return false
            }
            if (d1.seq != d2.seq) {
                return false
            }
        }
        return true
    }

    override fun setData(list: ArrayList<ModuleInfo>) {
        mAppGridAdapter.setData(list)
    }

    override fun addData(list: List<ModuleInfo>) {
        mAppGridAdapter.addData(list)
    }

    override fun addData(item: ModuleInfo) {
        mAppGridAdapter.addData(item)
    }

    override fun removeData(item: ModuleInfo) {
        mAppGridAdapter.removeData(item)
    }

    override fun updateBadge(map: Map<String, Int>) {
        mAppGridAdapter.updateBadge(map)
    }

    /**
     * Returns the adapter's live list, not a copy.
     */
    override fun getData(): ArrayList<ModuleInfo> {
        return mAppGridAdapter.moduleList
    }

    override fun updateModule(module: ModuleInfo, payloads: List<Any>?) {
        mAppGridAdapter.updateModule(module, payloads)
    }


    /**
     * 删除item
     */
    fun removeItem(newModules: List<ModuleInfo>, moveModule: ModuleInfo) {
        // Collects the identifiers of every module except the one being removed, keeping their
        // order. For example, A, B, C with B removed sends [A, C]. TextUtils.equals treats two
        // null identifiers as equal.
        val onlyShort = ArrayList<String>()
        for (moduleInfo in newModules) {
            val movedModuleIdentifier = moveModule.identifier
            if (!TextUtils.equals(movedModuleIdentifier, moduleInfo.identifier)) {
                onlyShort.add(moduleInfo.identifier)
            }
        }
        val mapRestClient: MapRestClient = MapSDK.provideMapRestClient(provider.context)
        // Runs the sort request on the IO thread, bound to the provider's lifecycle, and handles
        // the result on the main thread. Only a successful result removes the module locally. A
        // failed result or an error shows the failure toast and leaves the item in place.
        mapRestClient.sort(onlyShort.toTypedArray()).subscribeOn(Schedulers.io())
                .compose(provider.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({ voidResult ->
                    if (voidResult.isSuccess) {
                        ToastUtils.showShort(provider.context, provider.context.getString(R.string.p_app_delete_success))
                        //刷新缓存
                        ModuleBean.getInstance(provider.context).getWidgetsWithCardInfo()
                        mAppGridAdapter.removeData(moveModule)
                    } else {
                        ToastUtils.showShort(provider.context, provider.context.getString(R.string.p_session_submit_failed))
                    }
                }, {
                    ToastUtils.showShort(provider.context, provider.context.getString(R.string.p_session_submit_failed))
                })
    }

    /**
     * A holder with no cached views; each bind looks views up with findViewById.
     */
    class AppGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class AppGridAdapter : RecyclerView.Adapter<AppGridHolder>(), DataSet<ModuleInfo> {

        companion object {
            /**
             * Marker that updateBadge passes. A partial bind compares the first payload against
             * it.
             */
            private val PAYLOAD_BADGE: Int = 1
        }

        internal var moduleList: ArrayList<ModuleInfo> = ArrayList()
        private var mOnItemClickListener: Function3<AppGridHolder, ModuleInfo, Int, Unit>? = null
        private var mOnItemLongClickListener: Function3<AppGridHolder, ModuleInfo, Int, Boolean>? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppGridHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_workplace_app_item, parent, false)
            return AppGridHolder(view)
        }

        override fun getItemCount(): Int {
            return moduleList.size
        }

        /**
         * An empty payload list means a full bind. Otherwise only the first payload is checked:
         * the badge marker refreshes num_tv alone, and any other payload leaves the row unchanged.
         */
        override fun onBindViewHolder(holder: AppGridHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                val item = moduleList[position]
                val payload = payloads[0]
                if (payload == PAYLOAD_BADGE) {
                    if (item.taskCount > 0) {
                        holder.itemView.findViewById<TextView>(R.id.num_tv).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.num_tv).text = item.taskCount.toString()
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.num_tv).visibility = View.GONE
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: AppGridHolder, position: Int) {
            // Binds only positions inside moduleList; any other position is left unbound.
            if (moduleList.size > position) {
                val item = moduleList[position]
                // Tags the row with the module identifier.
                holder.itemView.tag = item.identifier
                holder.itemView.findViewById<EllipsizeTextView>(R.id.name_tv)?.text = item.name
                GlideUtil.loadModuleIcon(holder.itemView.findViewById(R.id.icon_iv), item.icon)

                // Passes on only the first click within 500 ms, so a quick double tap does not
                // open the module twice. The module is read at holder.adapterPosition when the
                // click happens, not at the bound position.
                RxView.clicks(holder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        mOnItemClickListener?.invoke(holder, moduleList[pos], pos)
                    }
                }
                // Falls back to false when no long-click listener is set, so the event is not
                // consumed.
                holder.itemView.setOnLongClickListener {
                    val pos = holder.adapterPosition
                    if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                    mOnItemLongClickListener?.invoke(holder, moduleList[pos], pos)
                            ?: false
                }

                // The badge shows taskCount only when it is positive; zero or a negative count
                // hides it.
                if (item.taskCount > 0) {
                    holder.itemView.findViewById<TextView>(R.id.num_tv)?.visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.num_tv)?.text = item.taskCount.toString()
                } else {

                    holder.itemView.findViewById<TextView>(R.id.num_tv)?.visibility = View.GONE
                }
            }
        }

        fun setOnItemClickListener(listener: Function3<AppGridHolder, ModuleInfo, Int, Unit>?) {
            mOnItemClickListener = listener
        }

        fun setOnItemLongClickListener(listener: Function3<AppGridHolder, ModuleInfo, Int, Boolean>?) {
            mOnItemLongClickListener = listener
        }

        override fun setData(list: ArrayList<ModuleInfo>) {
            moduleList = list
            notifyDataSetChanged()
        }

        /**
         * Notifies an insert range that starts at the old size. For example, 5 items plus 3 new
         * ones notifies positions 5 to 7, which also triggers the card's empty-view observer.
         */
        override fun addData(list: List<ModuleInfo>) {
            val size = moduleList.size
            moduleList.addAll(list)
            notifyItemRangeInserted(size, list.size)
        }

        override fun addData(item: ModuleInfo) {
            val size = moduleList.size
            moduleList.add(item)
            notifyItemInserted(size)
        }

        /**
         * indexOf uses equals and remove drops the first equal element, so only one copy is
         * removed. An item that is not present causes no change and no notification.
         */
        override fun removeData(item: ModuleInfo) {
            val index = moduleList.indexOf(item)
            if (index > -1) {
                moduleList.remove(item)
                notifyItemRemoved(index)
            }
        }

        /**
         * A module with no entry in the map keeps its count. For example, {"x": 3} sets only
         * module x to 3. Every row is then notified with the badge payload, so only num_tv is
         * rebound.
         */
        override fun updateBadge(map: Map<String, Int>) {
            moduleList.forEach { info ->
                info.taskCount = map[info.identifier] ?: info.taskCount
            }
            notifyItemRangeChanged(0, moduleList.size, PAYLOAD_BADGE)
        }

        /**
         * Replaces the element equal to module at its index and notifies that row with the given
         * payloads. An absent module is ignored.
         */
        override fun updateModule(module: ModuleInfo, payloads: List<Any>?) {
            val index = moduleList.indexOf(module)
            if (index > -1) {
                moduleList[index] = module
                if (payloads.isNullOrEmpty()) notifyItemChanged(index) else payloads.forEach { notifyItemChanged(index, it) }
            }
        }

    }

    companion object {
        /**
         * Grid span count; the footer tile also takes one of these columns.
         */
        private val COLUMN_COUNT = 4
    }
}
