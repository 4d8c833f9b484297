/*
 * Drives a RecyclerView that shows app modules grouped under category headers, with an optional
 * summary header for favourite apps. setData fills the shared list `data` plus two snapshots:
 * `readData`, used to restore it, and `realModuleData`, used to detect changes. getItemViewType
 * reads `data` and the `mode`/`isEdit` state, and every bind and span decision follows from that
 * type. Edit mode is switched by setIsEdit or onEvent, and either rebinds the add/remove icons.
 * Add and remove taps store each module's displayType in arg1 so that resetDisplayType can restore
 * it later.
 */
package com.drarezo.app.adapter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.mobile.sdk.R
import com.drarezo.widget.McButton
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders
import com.drarezo.datatrace.TraceReport
import com.branoro.adapter.holder.AppCategoryHolder
import com.branoro.adapter.holder.V5AppModuleHolder
import com.branoro.bean.ModuleUIHelper
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.model.ModuleHeader
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * @description 应用中心适配器
 * */
class V5AppCenterAdapter(var context: Context?, var mode: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ItemTouchHelperAdapter, StickyHeaders,
    StickyHeaders.ViewSetup {

    /**
     * View types and modes compared by getItemViewType and refreshModuleAddOrDelIcon; KEY_COUNT
     * and KEY_EDIT are Bundle keys for partial-rebind payloads.
     */
    companion object {
        const val VIEW_TYPE_FAV_HEADER = 1 //顶部常用栏
        const val VIEW_TYPE_CATEGORY = 2 //header 祖先
        const val VIEW_TYPE_MODULE = 3 //ModuleInfo view
        const val VIEW_TYPE_EMPTY = 4 //占位item
        const val COLUMN_NUM = 4
        const val KEY_COUNT = "count"
        const val KEY_EDIT = "edit"
        const val MODE_ALL = 1000 //企业级应用
        const val MODE_FAV = 1001 //常用
    }

    /**
     * Rows in display order: ModuleHeader entries for categories mixed with plain ModuleInfo
     * entries. Every position lookup indexes this list.
     */
    var data: ArrayList<ModuleInfo> = arrayListOf()
    /**
     * Holds the same objects as data as they were after setData, so resetData can restore the
     * original order.
     */
    var readData: ArrayList<ModuleInfo> = arrayListOf() //用于重置常用tab普通状态
    /**
     * Module-only snapshot from setData; realModuleDataChanged compares the current modules
     * against it by identity and order.
     */
    var realModuleData: ArrayList<ModuleInfo> = arrayListOf()

    private var onItemClick: OnItemClickListener? = null
    private var onItemLongClickListener: OnItemLongClickListener? = null
    private var onItemTouchListener: OnItemTouchListener? = null
    /**
     * Read on every bind; changes to it take effect only after a notify call.
     */
    private var isEdit: Boolean = false

    fun setOnItemClickListener(onItemClick: OnItemClickListener?) {
        this.onItemClick = onItemClick
    }

    /**
     * An ordinary method, not a Kotlin secondary constructor; it only reassigns the two
     * constructor properties and does not notify.
     */
    fun constructor(context: Context?, mode: Int) {
        this.context = context
        this.mode = mode
    }

    /**
     * Null entries are skipped. Each kept module gets arg1 = -1, meaning "no displayType
     * recorded", before it goes into data and readData.
     */
    fun setData(list: List<ModuleInfo?>?) {
        data.clear()
        realModuleData.clear()
        readData.clear()
        list?.let {
            for (module in it) {
                module?.apply {
                    module.arg1 = -1
                    data.add(module)
                    readData.add(module)
                    if (isModule(module)) realModuleData.add(module)
                }
            }
        }
        // Only the snapshot is sorted, not data, by seq in descending order: seq values 5, 9, 2
        // become 9, 5, 2.
        if (mode == MODE_FAV) realModuleData.sortWith { o1, o2 -> o2.seq - o1.seq }
        notifyDataSetChanged()
    }

    /**
     * Reorders by removing and then inserting, so the rows between the two positions shift by one.
     * Moving 5 to 2 puts rows 2–4 at 3–5.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        val module = data.removeAt(fromPosition)
        if (isModule(module)) data.add(toPosition, module)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }

    override fun onItemDismiss(position: Int) {
    }

    /**
     * EMPTY reuses the module layout so a placeholder fills one grid cell; the else branch catches
     * the default type 0 from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_FAV_HEADER -> {
                FavHolder(LayoutInflater.from(context).inflate(R.layout.p_app_center_fav_header, parent, false))
            }
            VIEW_TYPE_CATEGORY -> {
                AppCategoryHolder(
                    LayoutInflater.from(context).inflate(R.layout.view_workplace_app_category, parent, false)
                )
            }
            VIEW_TYPE_MODULE -> {
                V5AppModuleHolder(LayoutInflater.from(context).inflate(R.layout.view_workplace_app_item, parent, false))
            }
            VIEW_TYPE_EMPTY -> {
                V5AppModuleHolder(LayoutInflater.from(context).inflate(R.layout.view_workplace_app_item, parent, false))
            }
            else -> {
                AppCategoryHolder(
                    LayoutInflater.from(context).inflate(R.layout.view_workplace_app_category, parent, false)
                )
            }
        }
    }

    /**
     * In favourites mode, position 0 is always the summary header, whatever data[0] holds. A
     * position past the end of data gives null and becomes EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 && mode == MODE_FAV) {
            return VIEW_TYPE_FAV_HEADER
        }
        val item = getItem(position)
        item?.also {
            return if (isCategory(it)) {
                VIEW_TYPE_CATEGORY
            } else if (isModule(it)) {
                VIEW_TYPE_MODULE
            } else {
                super.getItemViewType(position)
            }
        }
        return VIEW_TYPE_EMPTY
    }

    /**
     * Partial rebind: only the first payload is read, and it must be a Bundle. An empty payload
     * list or a missing item falls back to a full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNullOrEmpty() || getItem(position) == null) {
            onBindViewHolder(holder, position)
            return
        }
        when (holder.itemViewType) {
            VIEW_TYPE_CATEGORY -> {
                onBindViewHolder(holder, position)
            }
            VIEW_TYPE_MODULE -> {
                val payload = payloads[0] as Bundle
                val module = getItem(position) as ModuleInfo
                (holder as V5AppModuleHolder).apply {
                    // Badge rule shared with renderModuleView: 0 or less hides it, 5 shows "5",
                    // 150 shows "99+".
                    if (payload.getBoolean(KEY_COUNT)) {
                        if (module.taskCount > 0) {
                            num_tv.visibility = View.VISIBLE
                            if (module.taskCount > 99) {
                                num_tv.text = "99+"
                            } else {
                                num_tv.text = module.taskCount.toString()
                            }
                        } else {
                            num_tv.visibility = View.GONE
                        }
                    }
                    // Edit toggles only change the add/remove icons, so a full rebind is skipped.
                    if (payload.getBoolean(KEY_EDIT)) {
                        refreshModuleAddOrDelIcon(this, module)
                    }
                }
            }
            else -> {
                onBindViewHolder(holder, position)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        // The type is worked out again from position instead of holder.itemViewType, so it must
        // match the type the holder was created for.
        when (getItemViewType(position)) {
            VIEW_TYPE_FAV_HEADER -> {
                val favHolder = holder as FavHolder
                renderFavHeader(favHolder, position)
            }
            VIEW_TYPE_CATEGORY -> {
                val catHolder = holder as AppCategoryHolder
                renderCategoryView(catHolder, position, data as ModuleHeader)
            }
            VIEW_TYPE_MODULE -> {
                val moduleHolder = holder as V5AppModuleHolder
                renderModuleView(moduleHolder, position, data as ModuleInfo)
            }
            VIEW_TYPE_EMPTY -> {
                val moduleHolder = holder as V5AppModuleHolder
                moduleHolder.icon_iv.setImageResource(R.drawable.p_app_workplace_empty_placeholder)
            }
        }
    }

    /**
     * In edit mode the summary is collapsed to a message. Otherwise it shows up to eight favourite
     * icons taken from data[1] onward.
     */
    private fun renderFavHeader(holder: FavHolder, position: Int) {
        if (isEdit) {
            holder.itemView.findViewById<TextView>(R.id.fav_common).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.fav_title_rl).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.fav_layout).visibility = View.GONE
            holder.itemView.findViewById<McButton>(R.id.btn_add).visibility = View.GONE
            holder.itemView.findViewById<RelativeLayout>(R.id.set_layout).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.common_msg).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.fav_title_rl).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.fav_common).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.fav_layout).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.common_msg).visibility = View.GONE

            // Listeners are attached again on every bind, replacing the previous ones. Both the
            // settings area and the add button post FavEditEvent(true), which onEvent turns into
            // edit mode.
            holder.itemView.findViewById<RelativeLayout>(R.id.set_layout).setOnClickListener {
                val bundle = Bundle()
                bundle.putString("module", "工作台")
                bundle.putString("sub_module", "应用中心")
                bundle.putString("detail_module", "常用应用")
                bundle.putString("page_name", "工作台-应用中心")
                bundle.putString("page_path", "工作台-应用中心")
                bundle.putString("element_content", "常用应用-设置")
                // Sends a button_click trace event with page and element fields before the event
                // is posted.
                TraceReport.report("button_click", bundle)
                EventBus.getDefault().post(FavEditEvent(editMode = true))
            }
            val btn_add = holder.itemView.findViewById<McButton>(R.id.btn_add)
            btn_add.setOnClickListener {
                EventBus.getDefault().post(FavEditEvent(editMode = true))
            }


            // data[0] sits at the position covered by this header, so it is not counted; a list of
            // 4 entries gives count 3, drawn from data[1..3].
            val count = data.size - 1
            val icons = listOf<ImageView>(
                holder.itemView.findViewById(R.id.fav_iv1),
                holder.itemView.findViewById(R.id.fav_iv2),
                holder.itemView.findViewById(R.id.fav_iv3),
                holder.itemView.findViewById(R.id.fav_iv4),
                holder.itemView.findViewById(R.id.fav_iv5),
                holder.itemView.findViewById(R.id.fav_iv6),
                holder.itemView.findViewById(R.id.fav_iv7),
                holder.itemView.findViewById(R.id.fav_iv8)
            )
            holder.itemView.findViewById<TextView>(R.id.fav_common)
                .apply { text = "${this@V5AppCenterAdapter.context?.getString(R.string.p_app_workplace_fav_title)}（$count）" }
            // count 0 or less: all eight slots show the placeholder and only the add button stays.
            if (count <= 0) { //无常用应用时显示添加按钮
                icons.forEach {
                    it.visibility = View.VISIBLE
                    GlideUtil.loadFromResId(it, R.drawable.p_app_workplace_empty_placeholder)
                }
                holder.itemView.findViewById<McButton>(R.id.btn_add).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.fav_layout).visibility = View.GONE
                holder.itemView.findViewById<RelativeLayout>(R.id.set_layout).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.fav_count).visibility = View.GONE
            } else if (count < 8) {
                // 1–7 favourites: slot index shows data[index + 1] while index < count. The
                // remaining slots are INVISIBLE rather than GONE so the row keeps its spacing.
                icons.forEachIndexed { index, imageView ->
                    val i = index + 1
                    if (index <= count - 1) {
                        imageView.visibility = View.VISIBLE
                        GlideUtil.loadModuleIcon(imageView, data[i].icon)
                    } else {
                        imageView.visibility = View.INVISIBLE
                    }

                }
                holder.itemView.findViewById<McButton>(R.id.btn_add).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.fav_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.set_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.fav_count).visibility = View.GONE
            } else {
                // Eight or more: all slots filled from data[1..8], and the overflow label shows
                // the rest, e.g. count 11 gives "+3".
                icons.forEachIndexed { index, imageView ->
                    val i = index + 1
                    imageView.visibility = View.VISIBLE
                    GlideUtil.loadModuleIcon(imageView, data[i].icon)
                }
                holder.itemView.findViewById<TextView>(R.id.fav_count).text = "+${count - 8}"
                holder.itemView.findViewById<McButton>(R.id.btn_add).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.fav_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<RelativeLayout>(R.id.set_layout).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.fav_count).visibility = View.VISIBLE
            }
        }
    }

    private fun renderCategoryView(holder: AppCategoryHolder, position: Int, data: ModuleHeader) {
        val catHeaderText = data.category
        holder.title.text = catHeaderText

        // A null tips value is shown as an empty string; holder.tips may be absent in the layout,
        // in which case it is skipped.
        val tips: String = data.tips ?: ""
        holder.tips?.apply {
            this.text = tips
        }
    }

    fun renderModuleView(holder: V5AppModuleHolder, position: Int, module: ModuleInfo) {
        // The identifier is stored as the row view's tag, so the view can be matched back to its
        // module.
        holder.itemView.tag = module.identifier
        holder.name_tv.text = module.name

        GlideUtil.loadModuleIcon(holder.icon_iv, module.icon)
        refreshModuleAddOrDelIcon(holder, module)
        refreshUpdateState(holder, module)
        // Clicks are throttled to one per 500 ms. Row clicks are ignored while editing, so only
        // the add/remove icons respond then.
        RxView.clicks(holder.itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (!isEdit) onItemClick?.onItemClick(holder.itemView, holder.adapterPosition, module);
        }
        RxView.clicks(holder.del_iv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            //这里通过arg1记录删除时显示的 displayType
            module.arg1 = module.displayType
            onItemClick?.onItemClick(holder.del_iv, holder.adapterPosition, module)
        }

        RxView.clicks(holder.add_iv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            //这里通过arg1记录添加时显示的 displayType
            module.arg1 = module.displayType
            onItemClick?.onItemClick(holder.add_iv, holder.adapterPosition, module)
        }
        // Returning true consumes the long press, so it does not also fire a click.
        holder.itemView.setOnLongClickListener {
            onItemLongClickListener?.onItemLongClick(holder)
            return@setOnLongClickListener true
        }
        if (module.taskCount > 0) {
            holder.num_tv.visibility = View.VISIBLE
            if (module.taskCount > 99) {
                holder.num_tv.text = "99+"
            } else {
                holder.num_tv.text = module.taskCount.toString()
            }
        } else {
            holder.num_tv.visibility = View.GONE
        }
        // Only ACTION_DOWN is reported. Returning false lets the same touch go on to click and
        // long-click handling.
        holder.itemView.setOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                onItemTouchListener?.onItemTouch(holder)
            }
            return@setOnTouchListener false
        }
    }

    /**
     * MODE_ALL: '+' only for non-favourites while editing, never '-'. MODE_FAV: '-' only for
     * deletable modules while editing, never '+'. Any other mode leaves both icons as they were.
     */
    private fun refreshModuleAddOrDelIcon(holder: V5AppModuleHolder, module: ModuleInfo) {
        when (mode) {
            MODE_ALL -> {
                val add_iv = holder.add_iv
                val del_iv = holder.del_iv
                if (!module.isFavorite && isEdit) {
                    //非常用 + 编辑 => ‘+’
                    add_iv.visibility = View.VISIBLE
                } else {
                    add_iv.visibility = View.GONE
                }
                //企业级不需要 ‘-’
                del_iv.visibility = View.GONE
            }
            MODE_FAV -> {
                val del_iv = holder.del_iv
                //可以删除 + 编辑 => ‘-’
                if (module.isDeletable && isEdit) {
                    del_iv.visibility = View.VISIBLE
                } else {
                    del_iv.visibility = View.GONE
                }
                //无'+'
                val add_iv = holder.add_iv
                add_iv.visibility = View.GONE
            }
        }
    }

    /**
     * 非编辑模式下就检查更新状态
     */
    private fun refreshUpdateState(holder: V5AppModuleHolder, module: ModuleInfo) {
        //非编辑 且 非占线 才可检查
        if (isEdit || module.isBusy) {
            // When returning early, the download and update indicators keep whatever visibility
            // the holder already had.
            return
        }
        // widgetType 1 hides both indicators. For other types the download indicator follows
        // ModuleUIHelper.needDownload, and the update icon is always hidden.
        if (module.widgetType == 1) {
            //卡片应用 不需要下载图标和版本更新
            holder.need_download?.visibility = View.GONE
            holder.update_iv?.visibility = View.GONE
        } else {
            val needDownload = ModuleUIHelper.needDownload(holder.itemView.context, module)
            if (needDownload) {
                holder.need_download?.visibility = View.VISIBLE
            } else {
                holder.need_download?.visibility = View.GONE
            }
            holder.update_iv?.visibility = View.GONE
        }
    }

    /**
     * The flag is set before notifying, so the KEY_EDIT payload bind reads the new state;
     * itemCount is also read after the change. In favourites mode the item count itself changes,
     * so every row is rebound as in onEvent.
     */
    fun setIsEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        val bundle = Bundle()
        bundle.putBoolean(KEY_EDIT, true)
        if (mode == MODE_FAV) notifyDataSetChanged() else notifyItemRangeChanged(0, itemCount, bundle)
    }

    override fun getItemCount(): Int {
        // Outside edit mode the favourites tab shows only its summary header, whatever data
        // contains.
        if (!isEdit && mode == MODE_FAV) {
            return 1
        }
        return data.size
    }


    /**
     * Returns null for positions at or past the end, which is how trailing positions become EMPTY;
     * negative positions are not checked.
     */
    fun getItem(position: Int): Any? {
        if (position >= data.size) return null
        return data[position]
    }


    interface OnItemClickListener {
        fun onItemClick(view: View?, pos: Int, module: ModuleInfo?)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(holder: V5AppModuleHolder)
    }

    interface OnItemTouchListener {
        fun onItemTouch (holder: V5AppModuleHolder)
    }


    /**
     * Category rows are the sticky headers; the bound check keeps getItemViewType from being asked
     * about positions beyond itemCount.
     */
    override fun isStickyHeader(position: Int) = position < itemCount && getItemViewType(position) == VIEW_TYPE_CATEGORY

    /**
     * Lifts the pinned header above the scrolling rows; the view must not be null.
     */
    override fun setupStickyHeaderView(stickyHeader: View?) {
        ViewCompat.setElevation(stickyHeader!!, 10.0f)
    }

    override fun teardownStickyHeaderView(stickyHeader: View?) {
        ViewCompat.setElevation(stickyHeader!!, 0f)
    }

    /**
     * Under a StaggeredGridLayoutManager a category header spans all columns instead of one cell.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val lp = holder.itemView.layoutParams
        if (lp is StaggeredGridLayoutManager.LayoutParams && isStickyHeader(holder.layoutPosition)) {
            lp.isFullSpan = true
        }
    }

    /**
     * When data is empty the same list instance is returned instead of a copy; otherwise a new
     * list holds only the modules, in display order.
     */
    fun getModules(): List<ModuleInfo> {
        if (data.isEmpty()) return data
        val list = ArrayList<ModuleInfo>()
        data.forEach {
            if (isModule(it)) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Only the first module with a matching identifier is rebound. The badge reads
     * module.taskCount, so that field must already hold the new value; the count argument is not
     * read.
     */
    fun notifyItemTaskCount(identifier: String, count: Int) {
        val dataSize = data.size
        for (i in 0 until dataSize) {
            val d = data[i]
            if (isModule(d)) {
                if (TextUtils.equals((d as ModuleInfo).identifier, identifier)) {
                    val bundle = Bundle()
                    bundle.putBoolean(KEY_COUNT, true)
                    notifyItemChanged(i, bundle)
                    return
                }
            }
        }
    }

    @Synchronized
    fun removeModule(position: Int) {
        // Only module rows can be removed. If the module is the last one under its category, the
        // category header goes with it.
        if (getItemViewType(position) == VIEW_TYPE_MODULE) {
            // With data [H1, M1, H2, M2], removing 1 removes H1 and M1 together and notifies the
            // range (0, 2). A position past the end counts as "not a module", so the last module
            // of the last group also takes its header.
            if (position > 0 && getItemViewType(position + 1) != VIEW_TYPE_MODULE && getItemViewType(position - 1) == VIEW_TYPE_CATEGORY
            ) {
                data.removeAt(position - 1)
                data.removeAt(position - 1)
                notifyItemRangeRemoved(position - 1, 2)
            } else {
                data.removeAt(position)
                notifyItemRemoved(position)
            }
        }
    }

    /**
     * Module identifiers in current display order, with headers skipped; this reflects any drag
     * reordering.
     */
    fun getSort(): Array<String?> {
        val list = ArrayList<String>()
        data.forEach {
            if (isModule(it)) {
                val identifier = it.identifier
                list.add(identifier)
            }
        }
        return list.toTypedArray()
    }

    private fun isModule(data: Any?) = data is ModuleInfo && data !is ModuleHeader

    private fun isCategory(data: Any?) = data is ModuleHeader

    /**
     * Modules and placeholders take one cell; headers and any other type return -1.
     */
    fun getItemSpanSize(position: Int): Int {
        return if (getItemViewType(position) == VIEW_TYPE_CATEGORY) -1
        else if (getItemViewType(position) == VIEW_TYPE_MODULE) 1
        else if (getItemViewType(position) == VIEW_TYPE_EMPTY) 1
        else -1
    }

    /**
     * The row is found with indexOf, which uses equals; a module not in data triggers no notify.
     */
    fun notifyItemChanged(moduleInfo: ModuleInfo) {
        val index = data.indexOf(moduleInfo)
        if (index != -1) {
            notifyItemChanged(index)
        }
    }

    /**
     * Applies an edit-mode change and rebinds every row, since in favourites mode the item count
     * itself changes.
     */
    fun onEvent(event: FavEditEvent) {
        isEdit = event.editMode
        notifyDataSetChanged()
    }

    /**
     * Posted on the default EventBus by the summary header's settings area and add button, with
     * editMode true.
     */
    class FavEditEvent(var editMode: Boolean)

    /**
     * data is cleared first, so the displayType reset reaches the objects through readData and
     * realModuleData. Those hold the same instances, and they are then copied back. No notify is
     * sent; the caller must refresh.
     */
    fun resetData() {
        data.clear()
        resetDisplayTypeBeforeDone()
        data.addAll(readData)
    }

    /**
     * Restores every recorded displayType and clears the record in all three lists. Objects shared
     * between lists are reset once and then see arg1 already at -1.
     */
    fun resetDisplayTypeBeforeDone() {
        data.forEach { resetDisplayType(it) }
        readData.forEach { resetDisplayType(it) }
        realModuleData.forEach { resetDisplayType(it) }
    }

    //arg1 是动态记录的值，displayType是用户操作的值，判断如果arg1是记录了非默认值，那么把displayType恢复arg1
    private fun resetDisplayType(module: ModuleInfo) {
        // arg1 = 3 sets displayType to 3 and arg1 back to -1; arg1 = -1 leaves displayType
        // unchanged.
        if (module.arg1 != -1) {
            module.displayType = module.arg1
        }
        module.arg1 = -1
    }

    /**
     * Compares by identity and position, so only adding, removing or reordering modules counts as
     * a change. Swapping two modules returns true; editing their fields does not.
     */
    fun realModuleDataChanged(): Boolean {
        val modules = getModules()
        if (modules.size != realModuleData.size) return true
        for (index in modules.indices) {
            if (modules[index] !== realModuleData[index]) return true
        }
        return false
    }

    /**
     * Plain holder for the favourites summary; its views are looked up by id on every bind.
     */
    class FavHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
