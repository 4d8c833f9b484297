/*
 * Backs a RecyclerView of group apps for one session id, drawing the same GroupAppInfo list in one
 * of several layouts picked by mode: a chat strip, a bottom panel grid, an added-apps grid, an
 * edit grid, an all-apps list or search results. refresh fills data and, in the management modes,
 * puts an empty placeholder at index 0 so that positions line up with a header row. Each bind
 * looks up the row's widgetId through GroupAppBean.getModule and fills in the name and icon from
 * the ModuleInfo it returns. A tap either opens the module after a permission check or, in edit
 * mode, moves the app between lists by changing data and posting EventBus events. The edit flag is
 * shared across instances through EditModeEvent, so every adapter stays registered with EventBus
 * until onDestroy.
 */
package com.drarezo.session.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.base.AppManager
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.session.activity.GroupAppActivity
import com.drarezo.session.bean.GroupAppBean
import com.drarezo.util.StringUtils
import com.drarezo.widget.McButton
import com.branoro.commonui.type.From
import com.branoro.commonui.type.UserAgentType
import com.branoro.commonui.util.WebHelper
import com.branoro.glide.GlideUtil
import com.branoro.map.sdk.model.GroupAppInfo
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc: 群应用adapter
 */

class GroupAppAdapter @JvmOverloads
/**
 * mode should be one of the VIEW_TYPE_ constants, because it becomes the item type of every row
 * that is not a header; sid is passed to GroupAppActivity when the More entry is tapped.
 */
constructor(var context: Context, var mode: Int, var sid: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemTouchHelperAdapter {

  // The view type numbers also serve as mode values, since getItemViewType returns mode unchanged
  // for ordinary rows, so a mode and its row type must keep the same number. Header types 3 and 6
  // are produced only for position 0 and are never used as a mode. The nested classes are the
  // events this adapter and its host exchange over the default EventBus.
  companion object {
    /**
     * 聊天界面内嵌应用。嵌入布局
     */
    const val VIEW_TYPE_IN_CHAT = 0

    /**
     * 聊天界面底部控制版面。网格布局
     */
    const val VIEW_TYPE_IN_SETTING = 1

    /**
     * 应用管理，已添加版面。网格布局头部
     */
    const val VIEW_TYPE_IN_ADDED_HEADER = 3

    /**
     * 应用管理，已添加版面。网格布局
     */
    const val VIEW_TYPE_IN_ADDED = 2

    /**
     * 应用管理，编辑版面。网格布局
     */
    const val VIEW_TYPE_IN_ADDED_EDITED = 4

    /**
     * 应用管理，所有应用版面。嵌入式布局
     */
    const val VIEW_TYPE_IN_ALL = 5

    /**
     * 应用管理，所有应用版面。嵌入式布局头部
     */
    const val VIEW_TYPE_IN_ALL_HEADER = 6

    /**
     * 应用管理，搜索栏。嵌入式布局
     */
    const val VIEW_TYPE_SEARCH = 7

    /**
     * 编辑模式变更事件
     */
    class EditModeEvent(var value: Boolean)

    /**
     * 搜索应用添加事件
     */
    class SearchAddEvent(var info: GroupAppInfo)

    /**
     * 搜索框点击事件
     */
    class SearchClickEvent

    /**
     * 编辑模式点击事件
     */
    class EditModeClickEvent

    /**
     * 添加应用事件
     */
    class ItemAddEvent(var info: GroupAppInfo)

    /**
     * 移除应用事件
     */
    class ItemRemoveEvent(var info: GroupAppInfo)

    /**
     * Reaches every registered subscriber, including every live adapter, whose onEvent copies the
     * value into editMode; rows already on screen keep their old labels until they are bound
     * again.
     */
    fun postEditEvent(value: Boolean) {
      EventBus.getDefault().post(EditModeEvent(value))
    }

  }

  // Every instance registers, so each one receives EditModeEvent; onDestroy must be called to
  // unregister, or the bus keeps a reference to the adapter and its context.
  init {
    EventBus.getDefault().register(this)
  }

  /**
   * 编辑模式
   */
  private var editMode: Boolean = false

  // Sets the starting edit flag after the primary constructor has already registered; a later
  // EditModeEvent overwrites it.
  constructor(context: Context, mode: Int, sid: String, isEdit: Boolean) : this(context, mode, sid) {
    this.editMode = isEdit
  }

  /**
   * 是否显示“更多”按钮，点击直接进入应用管理页面
   */
  private fun hasMoreButton(): Boolean {
    return false
  }

  /**
   * 是否需要管理的头部
   */
  private fun hasManageHeader(): Boolean {
    // True for the modes whose position 0 is a header; refresh uses it to reserve data[0] for a
    // placeholder.
    return mode == VIEW_TYPE_IN_ADDED || mode == VIEW_TYPE_IN_ADDED_EDITED || mode == VIEW_TYPE_IN_ALL
  }

  // The icon layout is shared by the setting, added and edited grids, and the item layout by the
  // all-apps and search lists; an unknown type gets a DefaultHolder, which onBindViewHolder leaves
  // unbound.
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    when (viewType) {
      VIEW_TYPE_IN_CHAT -> {
        var view = LayoutInflater.from(context).inflate(R.layout.view_group_app_chat_item, parent, false)
        return ChatHolder(view)
      }
      VIEW_TYPE_IN_SETTING -> {
        var view = LayoutInflater.from(context).inflate(R.layout.view_group_app_icon, parent, false)
        return SettingHolder(view)
      }
      VIEW_TYPE_IN_ADDED -> {
        var view = LayoutInflater.from(context).inflate(R.layout.view_group_app_icon, parent, false)
        return AddedHolder(view)
      }
      VIEW_TYPE_IN_ADDED_HEADER, VIEW_TYPE_IN_ALL_HEADER -> {
        return HeaderHolder(LayoutInflater.from(context).inflate(R.layout.view_group_app_header, parent, false))
      }
      VIEW_TYPE_IN_ADDED_EDITED -> {
        return EditedHolder(LayoutInflater.from(context).inflate(R.layout.view_group_app_icon, parent, false))
      }
      VIEW_TYPE_IN_ALL -> {
        return AllHolder(LayoutInflater.from(context).inflate(R.layout.view_group_app_item, parent, false))
      }
      VIEW_TYPE_SEARCH -> {
        return SearchHolder(LayoutInflater.from(context).inflate(R.layout.view_group_app_item, parent, false))
      }
      else -> {
        return DefaultHolder(LayoutInflater.from(context).inflate(R.layout.view_group_app_chat_item, parent, false))
      }
    }
  }

  // Example: in mode VIEW_TYPE_IN_ADDED, position 0 gives 3 (header) and position 4 gives 2; in
  // the chat, setting and search modes there is no header, so every position returns mode.
  override fun getItemViewType(position: Int): Int {
    //处理头部
    if ((mode == VIEW_TYPE_IN_ADDED || mode == VIEW_TYPE_IN_ADDED_EDITED) && position == 0) {
      return VIEW_TYPE_IN_ADDED_HEADER
    } else if (mode == VIEW_TYPE_IN_ALL && position == 0) {
      return VIEW_TYPE_IN_ALL_HEADER
    }
    return mode
  }

  // Payloads are ignored because both branches do a full bind, so a partial notify reruns the
  // module lookup and attaches the click handlers again.
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    if (payloads.isEmpty()) {
      onBindViewHolder(holder, position)
    } else {
      onBindViewHolder(holder, position)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Header rows also read data[position], which for them is the empty placeholder; renderHeader
    // does not use it.
    val data = getItem(position)
    val viewType = getItemViewType(position)
    when (viewType) {
      VIEW_TYPE_IN_CHAT -> {
        renderChatApp(holder as ChatHolder, position, data)
      }
      VIEW_TYPE_IN_SETTING -> {
        renderSettingApp(holder as SettingHolder, position, data)
      }
      VIEW_TYPE_IN_ADDED_HEADER, VIEW_TYPE_IN_ALL_HEADER -> {
        renderHeader(holder as HeaderHolder, position, viewType)
      }
      VIEW_TYPE_IN_ADDED -> {
        renderAdded(holder as AddedHolder, position, data)
      }
      VIEW_TYPE_IN_ADDED_EDITED -> {
        renderEdited(holder as EditedHolder, position, data)
      }
      VIEW_TYPE_IN_ALL -> {
        renderAll(holder as AllHolder, position, data)
      }
      VIEW_TYPE_SEARCH -> {
        renderSearch(holder as SearchHolder, position, data)
      }
    }
  }


  /**
   * 聊天界面的群应用
   */
  private fun renderChatApp(holder: ChatHolder, position: Int, info: GroupAppInfo?) {
    // The last position becomes a More entry only when hasMoreButton() is true, in which case
    // refresh has appended an empty placeholder for it.
    if (hasMoreButton() && position == itemCount - 1) {
      holder.itemView.findViewById<TextView>(R.id.group_app_text).text = context.getString(R.string.more)
      holder.itemView.findViewById<ImageView>(R.id.group_app_icon).setImageResource(R.drawable.group_app_chat_more)
      RxView.clicks(holder.itemView)
          .throttleFirst(200, TimeUnit.MILLISECONDS)
          .doOnNext {
            //点击查看全部 （在应用管理中）
            GroupAppActivity.start(context, sid, false)
          }
          .subscribe()
    } else {
      // Clears the name and icon first so a recycled view does not keep showing the app it was
      // last bound to.
      holder.itemView.findViewById<TextView>(R.id.group_app_text).text = ""
      holder.itemView.findViewById<ImageView>(R.id.group_app_icon).setImageResource(0)
      // On success the name, icon and a tap that opens the module are set; on error the default
      // icon is shown, the error is logged and the name stays blank.
      GroupAppBean.getModule((context), info?.widgetId)
          .subscribe({ module ->
            holder.itemView.findViewById<TextView>(R.id.group_app_text).text = module.name
            GlideUtil.loadModuleIcon(holder.itemView.findViewById<ImageView>(R.id.group_app_icon), module.icon)
            // throttleFirst lets the first tap through and drops further taps for the next 200 ms,
            // so a double tap opens the module only once.
            RxView.clicks(holder.itemView)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .doOnNext {
                  openModule(module)
                }
                .subscribe()
          }, { e ->
            GlideUtil.loadFromResId(holder.itemView.findViewById<ImageView>(R.id.group_app_icon), R.drawable.wrap_default_module_icon)
            MLog.e(e)
          })
    }
  }

  /**
   * 模块的打开
   */
  private fun openModule(module: ModuleInfo?) {
    // Permission is checked by the module's widgetId as a string; a null module passes null to
    // hasRight.
    if (GroupAppBean.hasRight(module?.let { it.widgetId.toString() })) {
      // Opens the module's page by its identifier, launched from MAIN with the AppStore user
      // agent.
      WebHelper.intent(context)
          .identifier(module?.identifier)
          .from(From.MAIN)
          .userAgent(UserAgentType.AppStore)
          .start()
    } else {

      // The dialog is attached to the foreground activity; if that activity is not a
      // FragmentActivity, a denied tap shows nothing.
      val activity = AppManager.getCurrentActivity()

      if (activity is FragmentActivity) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.module_no_right)
            .setCancelable(false)
            .setPositiveButton(R.string.ok) { dialog, which ->
              //do nothing
            }
            .show()
      }

    }
  }


  /**
   * mode = VIEW_TYPE_IN_SETTING
   * 聊天界面。底部操作面板。网格布局
   */
  private fun renderSettingApp(holder: SettingHolder, position: Int, info: GroupAppInfo?) {
    // Same flow as renderChatApp, but for the bottom panel's icon layout with name_tv and icon_iv.
    if (hasMoreButton() && position == itemCount - 1) {
      holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv).text = context.getString(R.string.more)
      holder.itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(R.drawable.group_app_setting_more)
      RxView.clicks(holder.itemView)
          .throttleFirst(200, TimeUnit.MILLISECONDS)
          .doOnNext {
            //点击查看全部
            GroupAppActivity.start(context, sid, false)
          }
          .subscribe()
    } else {
      holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv).text = ""
      holder.itemView.findViewById<ImageView>(R.id.icon_iv).setImageResource(0)
      GroupAppBean.getModule((context), info?.widgetId)
          .subscribe({ module ->
            holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv).text = module.name
            GlideUtil.loadModuleIcon(holder.itemView.findViewById<ImageView>(R.id.icon_iv), module.icon)
            RxView.clicks(holder.itemView)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .doOnNext {
                  openModule(module)
                }
                .subscribe()
          }, { e ->
            GlideUtil.loadFromResId(holder.itemView.findViewById<ImageView>(R.id.icon_iv), R.drawable.wrap_default_module_icon)
            MLog.e(e)
          })
    }
  }

  /**
   * 管理应用头部布局绑定
   */
  private fun renderHeader(holder: HeaderHolder, position: Int, viewType: Int) {
    // The header layout holds both the added and the all-apps sections, so each header type shows
    // one section and hides the other.
    if (viewType == VIEW_TYPE_IN_ADDED_HEADER) {
      holder.itemView.findViewById<LinearLayout>(R.id.added_header_layout).visibility = View.VISIBLE
      holder.itemView.findViewById<RelativeLayout>(R.id.all_header_layout).visibility = View.GONE

      //群成员不显示顶部栏
      if (GroupAppBean.member!!.isGroupMember) {
        holder.itemView.findViewById<LinearLayout>(R.id.added_header_top_ll).visibility = View.GONE
      }
      // itemCount includes the placeholder, so a value above 1 means at least one real app. With
      // data [placeholder, appA] it is 2, which hides the empty hint and the add button; with
      // [placeholder] alone it is 1, which shows the hint.
      if (itemCount > 1) {
        //说明有数据
        holder.itemView.findViewById<LinearLayout>(R.id.group_app_no_added_data).visibility = View.GONE
        holder.itemView.findViewById<McButton>(R.id.btn_add).visibility = View.GONE
      } else {
        holder.itemView.findViewById<LinearLayout>(R.id.group_app_no_added_data).visibility = View.VISIBLE
        holder.itemView.findViewById<McButton>(R.id.btn_add).visibility = View.VISIBLE
      }

      //处理编辑态的表头
      if (isEditMode()) {
        // In edit mode the top bar is shown with the manager wording of the empty text; otherwise
        // the bar is hidden and the plain wording is used.
        holder.itemView.findViewById<LinearLayout>(R.id.added_header_top_ll).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.empty_head_tv).text = context.getString(R.string.p_session_group_app_manager_no_added)
      } else {
        holder.itemView.findViewById<LinearLayout>(R.id.added_header_top_ll).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.empty_head_tv).text = context.getString(R.string.p_session_group_app_no_added)
      }

      // The add button only posts EditModeClickEvent and leaves the switch to edit mode to whoever
      // subscribes; taps are throttled to one per 500 ms.
      RxView.clicks(holder.itemView.findViewById<McButton>(R.id.btn_add))
          .throttleFirst(500, TimeUnit.MILLISECONDS)
          .doOnNext {
            EventBus.getDefault().post(EditModeClickEvent())
          }
          .subscribe()
    } else if (viewType == VIEW_TYPE_IN_ALL_HEADER) {
      holder.itemView.findViewById<LinearLayout>(R.id.added_header_layout).visibility = View.GONE
      // getMember() is asserted non-null here and in the added header, so binding a header before
      // member data exists throws. Only owners and managers see the all-apps header bar.
      if (GroupAppBean.member!!.isOwner || GroupAppBean.member!!.isManager) {
        holder.itemView.findViewById<RelativeLayout>(R.id.all_header_layout).visibility = View.VISIBLE
      } else {
        holder.itemView.findViewById<RelativeLayout>(R.id.all_header_layout).visibility = View.GONE
      }

      // Same count rule as the added header: 1 means only the placeholder is present, and the
      // empty text is a build hint for owners and managers and a plain no-apps message for others.
      if (itemCount > 1) {
        //说明有数据
        holder.itemView.findViewById<LinearLayout>(R.id.group_app_all_no_data).visibility = View.GONE
      } else {
        //群管理，或者群主，没有数据的时候有添加应用的引导,普通群员就只显示无数据
        if (GroupAppBean.member!!.isManager || GroupAppBean.member!!.isOwner) {
          holder.itemView.findViewById<TextView>(R.id.all_app_no_data_tips).text = context.getString(R.string.p_session_group_app_build)
        } else {
          holder.itemView.findViewById<TextView>(R.id.all_app_no_data_tips).text = context.getString(R.string.p_session_group_app_no_add_app)
        }
        holder.itemView.findViewById<LinearLayout>(R.id.group_app_all_no_data).visibility = View.VISIBLE
      }

      //搜索跳转
      clickSearch(holder.itemView.findViewById<RelativeLayout>(R.id.group_app_search_layout))
      // The search icon, like the search area bound just above, posts SearchClickEvent when
      // tapped.
      clickSearch(holder.itemView.findViewById<ImageButton>(R.id.group_app_search))
    }

  }

  /**
   * 已添加应用栏目
   */
  private fun renderAdded(holder: AddedHolder, position: Int, info: GroupAppInfo?) {
    // Added-grid entries open their module when tapped; if the lookup fails, the name is cleared
    // and the default icon is shown.
    GroupAppBean.getModule(context, info?.widgetId)
        .subscribe({ module ->
          holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv).text = module.name

          // Runs after the new name is set so the ellipsis is computed on that text.
          StringUtils.setTextViewSpannableEllipsizeEnd(holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv))

          GlideUtil.loadModuleIcon(holder.itemView.findViewById<ImageView>(R.id.icon_iv), module.icon)
          RxView.clicks(holder.itemView)
              .throttleFirst(200, TimeUnit.MILLISECONDS)
              .doOnNext {
                openModule(module)
              }
              .subscribe()
        }, { e ->
          holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv).text = ""
          GlideUtil.loadFromResId(holder.itemView.findViewById<ImageView>(R.id.icon_iv), R.drawable.wrap_default_module_icon)
          MLog.e(e)
        })
  }


  /**
   * 所有应用栏目
   */
  private fun renderAll(holder: AllHolder, position: Int, info: GroupAppInfo?) {
    // The handle button is the row's action, labelled Add in edit mode and Open otherwise. Its
    // look and label are set at once, while the title, summary, icon and click handling wait for
    // the module lookup.
    holder.itemView.findViewById<TextView>(R.id.group_app_item_handle)
        .apply {

          GroupAppBean.getModule(this@GroupAppAdapter.context, info?.widgetId)
              .subscribe({ module ->
                holder.itemView.findViewById<TextView>(R.id.group_app_item_title).text = module.name
                holder.itemView.findViewById<TextView>(R.id.group_app_item_subtitle).text = module.summary
                GlideUtil.loadModuleIcon(holder.itemView.findViewById<ImageView>(R.id.group_app_item_icon),
                    module.icon)
                RxView.clicks(this)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .doOnNext {
                      // editMode is read when the tap happens, not when the row is bound, so after
                      // an EditModeEvent a tap follows the new mode even while the label still
                      // shows the old one.
                      if (editMode) {
                        //编辑状态，发送添加事件
                        val index = data.indexOf(info)
                        // info must still be in data for indexOf to find it. Example: with data
                        // [placeholder, a, b], tapping b removes index 2 and calls
                        // notifyItemRemoved(2); b then gets isAdded = true and is posted in an
                        // ItemAddEvent for the added list.
                        data.removeAt(index)
                        notifyItemRemoved(index)
                        if (info != null) {
                          info.isAdded = true
                          EventBus.getDefault().post(ItemAddEvent(info))
                        }
                      } else {
                        openModule(module)
                      }
                    }
                    .subscribe()

                // A tap elsewhere on the row opens the module only outside edit mode.
                holder.itemView.setOnClickListener {
                  if (!isEditMode()) {
                    openModule(module)
                  }
                }
              }, { e ->
                holder.itemView.findViewById<TextView>(R.id.group_app_item_title).text = ""
                holder.itemView.findViewById<TextView>(R.id.group_app_item_subtitle).text = ""
                GlideUtil.loadFromResId(holder.itemView.findViewById<ImageView>(R.id.group_app_item_icon),
                    R.drawable.wrap_default_module_icon)
                MLog.e(e)
              })


          background = ContextCompat.getDrawable(this@GroupAppAdapter.context, R.drawable.p_session_group_app_open_selector)
          setTextColor(ContextCompat.getColor(this@GroupAppAdapter.context, R.color.p_session_group_app_add_text))
          if (isEditMode()) {
            text = this@GroupAppAdapter.context.getText(R.string.add)
          } else {
            text = this@GroupAppAdapter.context.getText(R.string.open)
          }
        }
  }

  /**
   * 搜索item 处理
   */
  private fun renderSearch(holder: SearchHolder, position: Int, info: GroupAppInfo?) {
    // A search row with no info is left as it was last bound.
    info ?: return
    holder.itemView.findViewById<TextView>(R.id.group_app_item_handle)
        .apply {
          GroupAppBean.getModule(this@GroupAppAdapter.context, info.widgetId)
              .subscribe({ module ->
                holder.itemView.findViewById<TextView>(R.id.group_app_item_title).text = module.name
                holder.itemView.findViewById<TextView>(R.id.group_app_item_subtitle).text = module.summary
                GlideUtil.loadModuleIcon(holder.itemView.findViewById<ImageView>(R.id.group_app_item_icon),
                    module.icon)
                RxView.clicks(this)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .doOnNext {
                      // Unlike renderAll, this does not change data; it only posts SearchAddEvent,
                      // in edit mode and for apps not yet added.
                      if (isEditMode() && !info.isAdded) {
                        EventBus.getDefault().post(SearchAddEvent(info))
                      }
                    }
                    .subscribe()

                holder.itemView.setOnClickListener {
                  if (!isEditMode()) {
                    openModule(module)
                  }
                }
              }, { e ->
                holder.itemView.findViewById<TextView>(R.id.group_app_item_title).text = ""
                holder.itemView.findViewById<TextView>(R.id.group_app_item_subtitle).text = ""
                GlideUtil.loadFromResId(holder.itemView.findViewById<ImageView>(R.id.group_app_item_icon),
                    R.drawable.wrap_default_module_icon)
                MLog.e(e)
              })
        }.apply {
          // Resets the row's click listener to a no-op. In edit mode the handle reads Added or Add
          // depending on info.isAdded and the arrow is hidden; outside edit mode the handle is
          // hidden and the arrow is shown.
          holder.itemView.setOnClickListener { }

          //text button
          if (isEditMode()) {
            text = if (info.isAdded) {
              this@GroupAppAdapter.context.getText(R.string.p_session_group_app_has_added)
            } else {
              this@GroupAppAdapter.context.getText(R.string.add)
            }

            background = ContextCompat.getDrawable(this@GroupAppAdapter.context, R.drawable.p_session_group_app_add_selector)
            setTextColor(ContextCompat.getColor(this@GroupAppAdapter.context, R.color.p_session_group_app_add_text))
            visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.group_app_item_arrow).apply {
              visibility = View.GONE
            }

          } else {
            visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.group_app_item_arrow).apply {
              visibility = View.VISIBLE
            }
          }

        }
  }

  /**
   * 编辑后已添加应用栏目 （即编辑模式）
   */
  private fun renderEdited(holder: EditedHolder, position: Int, info: GroupAppInfo?) {
    // Edit-grid entries show only a name and icon. The row ignores taps, and the delete icon is
    // its only action.
    GroupAppBean.getModule((context), info?.widgetId)
        .subscribe({ module ->
          holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv).text = module.name

          StringUtils.setTextViewSpannableEllipsizeEnd(holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv))

          GlideUtil.loadModuleIcon(holder.itemView.findViewById<ImageView>(R.id.icon_iv), module.icon)
        }, { e ->
          GlideUtil.loadFromResId(holder.itemView.findViewById<ImageView>(R.id.icon_iv), R.drawable.wrap_default_module_icon)
          holder.itemView.findViewById<AppCompatTextView>(R.id.name_tv).text = ""
          MLog.e(e)
        })

    holder.itemView.setOnClickListener { }
    //删除点击
    holder.itemView.findViewById<ImageView>(R.id.del_iv)
        .apply {
          visibility = View.VISIBLE
          RxView.clicks(this)
              .throttleFirst(200, TimeUnit.MILLISECONDS)
              .doOnNext {
                //移除该应用并发送移除事件
                val index = data.indexOf(info)
                // Mirrors the add in renderAll. Example: with data [placeholder, a, b], deleting a
                // removes index 1; a then gets isAdded = false and is posted in an
                // ItemRemoveEvent.
                data.removeAt(index)
                notifyItemRemoved(index)
                if (info != null) {
                  info.isAdded = false
                  EventBus.getDefault().post(ItemRemoveEvent(info))
                }
              }
              .subscribe()
        }
  }

  // Throttled at 500 ms, like the add button.
  private fun clickSearch(view: View) {
    //处理头部点击搜索框点击事件
    RxView.clicks(view)
        .throttleFirst(500, TimeUnit.MILLISECONDS)
        .doOnNext {
          //点击进入搜索页面
          EventBus.getDefault().post(SearchClickEvent())
        }
        .subscribe()
  }


  override fun onItemDismiss(position: Int) {

  }

  override fun getItemCount(): Int {

    // The bottom panel shows at most 10 apps, so 14 items give 10 and 7 give 7; every other mode
    // counts all of data, placeholders included.
    return if (mode == VIEW_TYPE_IN_SETTING && data.size > 10) {
      10
    } else data.size
  }


  // Positions index data directly, which is why the header placeholder takes data[0].
  fun getItem(position: Int): GroupAppInfo {
    return data[position]
  }

  // Returns -1 for header rows and for every row of the edit grid, and 1 for everything else; -1
  // is a marker, not a column count.
  fun getItemSpanSize(position: Int): Int {
    val viewType = getItemViewType(position)
    return when (viewType) {
      VIEW_TYPE_IN_ADDED_HEADER, VIEW_TYPE_IN_ALL_HEADER, VIEW_TYPE_IN_ADDED_EDITED -> -1
      else -> 1
    }
  }

  // Public and mutable. The remove and move paths change it in place and then notify, so any
  // change made from outside needs its own notify call.
  var data = arrayListOf<GroupAppInfo>()

  // Rebuilds from scratch: the placeholder first when there is a header, then the list in order,
  // with null treated as empty. Example: mode VIEW_TYPE_IN_ALL and 3 apps give a size of 4, with
  // the header at 0.
  fun refresh(list: List<GroupAppInfo>?) {
    data.clear()

    if (hasManageHeader()) {
      data.add(GroupAppInfo())
    }

    list?.forEach {
      data.add(it)
    }

    if (hasMoreButton()) {
      data.add(GroupAppInfo())
    }
    notifyDataSetChanged()
  }


  /**
   * 每种类型都创建一个ViewHolder
   */
  class ChatHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  class SettingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  class AddedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  class EditedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  class DefaultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  class AllHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  class SearchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  /**
   * 以下为编辑模式，拖拽的支持
   */
  override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
    // Position 0 is kept out of every move, both as source and as target. Removing then inserting,
    // followed by notifyItemMoved, keeps data in the order shown on screen; true is returned even
    // when a move is ignored.
    if (fromPosition > 0 && toPosition > 0) {
      //头部不参与拖拽
      val item = data.removeAt(fromPosition)
      data.add(toPosition, item)
      notifyItemMoved(fromPosition, toPosition)
    }
    return true
  }

  /**
   * 是否支持长按拖拽
   */
  fun supportDrag(): Boolean {
    // Only the edit grid allows drag reordering.
    return mode == VIEW_TYPE_IN_ADDED_EDITED
  }


  /**
   * 编辑模式。true表示当前为编辑模式
   */
  fun isEditMode(): Boolean {
    return editMode
  }

  // Delivered on the main thread, so editMode is written only from there.
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onEvent(event: EditModeEvent) {
    editMode = event.value
  }

  fun onDestroy() {
    EventBus.getDefault().unregister(this)
  }

}
