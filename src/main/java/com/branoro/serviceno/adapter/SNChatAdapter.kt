/*
 * Shows a service account's push messages as a chat list in a RecyclerView, one holder per
 * ServicePushInfo, with the view type chosen by SNChatViewTypeHelper and holders built over one
 * shared view pool. Binding fills in the time header, the avatar and the click handlers, then
 * passes the item to the holder. A tap first goes to the caller's onClick hook. If that hook does
 * not handle it, image pushes open an image viewer and rich-text pushes post an open-content event
 * and mark the push read. History mode changes both how times are shown and which end refreshData
 * adds older pages to.
 */
package com.branoro.serviceno.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drarezo.base.BaseApplication
import com.drarezo.log.MLog
import com.branoro.serviceno.R
import com.branoro.serviceno.SnContext
import com.branoro.serviceno.adapter.helper.SNChatViewHolder
import com.branoro.serviceno.adapter.helper.SNChatViewHolderBuilder
import com.branoro.serviceno.adapter.helper.SNChatViewTypeHelper
import com.branoro.serviceno.bean.ServiceBean
import com.branoro.serviceno.event.ServiceOpenContentEvent
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.serviceno.info.ServiceMessageInfo
import com.branoro.serviceno.info.ServicePushInfo
import com.branoro.serviceno.util.SNPopupMenuHelper
import com.branoro.serviceno.util.SNSchedulers
import com.branoro.serviceno.util.TimeUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.abs

class SNChatAdapter(context: Context) : RecyclerView.Adapter<SNChatViewHolder>() {

    var data: MutableList<ServicePushInfo> = ArrayList()
    /**
     * Handed to every holder through the builder, so holders built here draw on this one pool.
     */
    var pool: RecyclerView.RecycledViewPool =
            RecyclerView.RecycledViewPool()
    var mContext: Context = context

    /**
     * Called first on every tap. Returning true skips the adapter's default handling; returning
     * false, or leaving this null, lets it run.
     */
    var onClick: ((view: View, push: ServicePushInfo?, message: ServiceMessageInfo?) -> Boolean)? =
            null
    /**
     * When true, every row shows its full timestamp and load-more pages are appended at the end
     * rather than prepended.
     */
    var isHistory: Boolean = false
    /**
     * Set by the caller. It supplies the received-message avatar icon, the open-content event, the
     * long-press menu and bindData.
     */
    var curSubscribeInfo: ServiceInfo? = null

    @SuppressLint("SimpleDateFormat")
    private val historyTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    /**
     * Read once, in pixels, when the adapter is created. It gives the corner radius of the rounded
     * subscription avatars.
     */
    var radius: Int = BaseApplication.getInstance().resources.getDimensionPixelSize(R.dimen.wrap_profile_rounded_corner_radius)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SNChatViewHolder =
            SNChatViewHolderBuilder().parent(parent).viewType(viewType).multiViewPool(pool).build()


    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: SNChatViewHolder, position: Int) {
        val curMessage = getItem(position)

        // The time header and avatar are looked up by id on each bind, so layouts without them
        // simply skip these steps.
        if (holder.itemView.findViewById<TextView>(R.id.datetime) != null && curMessage != null)
            showDateView(holder.itemView.findViewById(R.id.datetime), position, curMessage)

        if (holder.itemView.findViewById<AppCompatImageView>(R.id.avatar) != null && curMessage != null) {
            // Sent messages use the current user's picture via SnContext; received ones load the
            // subscription icon, center-cropped with rounded corners.
            if (curMessage.isSend) {
                var snContext = BaseApplication.getInstance() as SnContext
                snContext.loadProfilePicture(
                        holder.itemView.findViewById(R.id.avatar),
                        snContext.getLastUid(),
                        null)
            } else {
                var requestOptions = RequestOptions()
                        .placeholder(R.drawable.wrap_default_profile_icon)
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
                Glide.with(holder.itemView.context)
                        .load(curSubscribeInfo?.icon)
                        .apply(requestOptions)
                        .into(holder.itemView.findViewById<AppCompatImageView>(R.id.avatar))
                // Tapping a received-message avatar starts ServiceDetailActivity by class name in
                // this package, passing the push's subscription sid as "sid".
                holder.itemView.findViewById<AppCompatImageView>(R.id.avatar)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                val intent = Intent()
                                intent.putExtra("sid", curMessage.subscribe?.sid)
                                intent.setClassName(holder.itemView.context.packageName,
                                        "com.branoro.serviceno.ServiceDetailActivity")
                                if (holder.itemView.context != null) {
                                    holder.itemView.context.startActivity(intent)
                                }
                            }
                        }
                        )
            }

        }
        holder.setOnClick { view: View, push: ServicePushInfo?, message: ServiceMessageInfo? ->
            val isHandled: Boolean? = onClick?.invoke(view, push, message)
            // A null result (no hook set) is treated the same as false.
            if (isHandled == null || !isHandled) {
                push?.pushType?.let<String, Unit> { type ->
                    when (type) {
                        //跳转图片浏览
                        "img" -> {
                            // The intent action is built from the package name, so the viewer is
                            // resolved through an intent filter rather than by class.
                            val imagePath = view.context.packageName + ".UrlImageViewer"
                            val intent = Intent(imagePath)
                            val imageList = ArrayList<String?>()
                            val pushInfoList = ArrayList<ServicePushInfo>()
                            // Collects every image push in list order. The viewer gets all their
                            // URLs, and the start index is this push's place among image pushes
                            // only, not its adapter position. For example, with items [text, img
                            // A, img B] and a tap on B, the position is 1.
                            data.forEach { item ->
                                if (item.pushType == "img") {
                                    imageList.add(item.content)
                                    pushInfoList.add(item)
                                }
                            }
                            intent.putExtra("urlList", imageList)
                            intent.putExtra("position", pushInfoList.indexOf(push))
                            intent.putExtra("data", push.subscribe as Parcelable?)
                            intent.putExtra("supportFav", true)
                            if (view.context != null) {
                                view.context.startActivity(intent)
                            }
                        }
                        //跳转图文详情
                        "imgtext", "h5_imgtext" -> {
                            // Nothing happens for rich-text pushes when the holder passes no
                            // message.
                            message?.let { message ->
                                EventBus.getDefault().post(ServiceOpenContentEvent(message, curSubscribeInfo, mContext));
                                // Marks the push read in the background; the row is redrawn once
                                // that finishes.
                                updatePushReadState(push)

                                var bundle = Bundle()
                                bundle.putString("module", "消息频道")
                                bundle.putString("sub_module", "服务号消息")
                                bundle.putString("page_name", "消息频道_服务号消息")
                                bundle.putString("card_content", "服务号消息")

                                curSubscribeInfo?.let { subscribe ->
                                    run {
                                        var subscriptionsName = subscribe.getServiceTitle(Locale.SIMPLIFIED_CHINESE.toString())
                                        subscriptionsName?.let { name ->
                                            if (name.isNotEmpty())
                                                bundle.putString("subscriptions_name", subscriptionsName)
                                        }
                                    }
                                }

                                message.title?.let { title ->
                                    if (title.isNotEmpty())
                                        bundle.putString("subscriptions_content", message.title)
                                }
                            }
                        }
                    }
                }

            }
        }
        // The position is captured at bind time and passed to the popup menu.
        holder.setOnLongClick { view: View, push: ServicePushInfo?, message: ServiceMessageInfo? ->
            SNPopupMenuHelper.showMenu(holder, curSubscribeInfo, push, position)

        }
        holder.bindData(getItem(position), curSubscribeInfo, isHistory)
    }

    private fun getItem(position: Int): ServicePushInfo {
        return data[position]
    }


    override fun getItemViewType(position: Int): Int {
        return SNChatViewTypeHelper.getViewType(getItem(position))
    }

    /**
     * Not loading more replaces the list with the caller's own list object, so later changes the
     * adapter makes go into that list. Loading more in history mode appends with a range insert.
     * Otherwise the page is put at the front and the whole list is redrawn, because every existing
     * position moves.
     */
    fun refreshData(isLoadMore: Boolean, msgList: MutableList<ServicePushInfo>) {
        if (isLoadMore) {
            if (isHistory) {
                val oldSize = data.size
                data.addAll(msgList)
                notifyItemRangeInserted(oldSize, msgList.size)
            } else {
                data.addAll(0, msgList)
                notifyDataSetChanged()
            }
        } else {
            data = msgList
            notifyDataSetChanged()
        }
    }

    @Synchronized
    fun addData(item: ServicePushInfo?) {
        // Appends at the end through the single-item overload, so null and duplicate pushIds are
        // dropped.
        addData(data.size, item)
    }

    @Synchronized
    fun addData(list: List<ServicePushInfo>) {
        // Unlike the single-item add, this performs no duplicate check.
        val oldSize = data.size
        data.addAll(oldSize, list)
        notifyItemRangeInserted(oldSize, list.size)
    }

    @Synchronized
    fun addData(location: Int, item: ServicePushInfo?) {
        // Null and already-present items return before anything is inserted, so no notify is sent
        // for them.
        if (item == null) {
            return
        }
        if (contain(item)) {
            return
        }
        data.add(location, item)
        notifyItemInserted(location)
    }

    /**
     * Keeps the first occurrence of each pushId, in order. Items with invalid push ids are always
     * kept, because contain never matches them.
     */
    private fun removeDuplicate(data: List<ServicePushInfo>): List<ServicePushInfo> {
        var resultList: MutableList<ServicePushInfo> = ArrayList<ServicePushInfo>(data.size)
        val size = data.size
        for (i in 0 until size) {
            if (!contain(data[i], resultList)) {
                resultList.add(data[i])
            }
        }
        return resultList
    }

    private fun contain(push: ServicePushInfo?): Boolean {
        return contain(push, data)
    }

    private fun contain(push: ServicePushInfo?, data: List<ServicePushInfo>): Boolean {
        // A null push counts as already present, so callers never insert it.
        if (push == null) return true
        // Pushes without a valid id never match anything, so several of them can sit in the list
        // side by side.
        if (push.isInvalidPushId) {
            return false
        }
        for (i in data.indices) {
            if (data[i].pushId == push.pushId) {
                return true
            }
        }
        return false
    }

    private fun showDateView(datetimeView: TextView, position: Int, curMessage: ServicePushInfo) {
        try {
            // Visibility is set on every path because holders are recycled, and a header left
            // visible from an earlier row would otherwise show.
            if (isHistory) {
                datetimeView.text = historyTimeFormat.format(curMessage.pushTime?.time)
                datetimeView.visibility = View.VISIBLE
            } else if (position > 0) {
                val lastMessage = getItem(position - 1)
                // In live mode a header appears only after a gap of more than 60,000 ms from the
                // previous row. For example, 10:00:00 followed by 10:00:45 is a 45,000 ms gap, so
                // the header is hidden; 10:00:00 followed by 10:01:30 is 90,000 ms, so it is
                // shown.
                if (abs(curMessage.pushTime.time - lastMessage.pushTime.time) > 60 * 1000) {
                    datetimeView.visibility = View.VISIBLE
                    datetimeView.text = TimeUtil.transformMessageTime(datetimeView.context, curMessage.pushTime.time)
                } else
                    datetimeView.visibility = View.GONE
            } else {
                // The first row always shows its time, since it has no earlier row to compare
                // with.
                datetimeView.visibility = View.VISIBLE
                datetimeView.text = TimeUtil.transformMessageTime(datetimeView.context, curMessage.pushTime.time)
            }
        } catch (e: Exception) {
            // Any exception while formatting is only printed, and the header keeps whatever state
            // it had before.
            e.printStackTrace()
        }
    }

    fun updatePushReadState(push: ServicePushInfo) {
        // Pushes that are already read skip the database write and the redraw.
        if (push.isRead)
            return

        // ServiceBean.updateReadState runs on the SNSchedulers scheduler. The row is then redrawn
        // on the main thread.
        Observable.just(push)
                .map {
                    it.let { item ->
                        ServiceBean.updateReadState(item, true)
                    }
                    push
                }
                .subscribeOn(SNSchedulers.scheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The row is located again with lastIndexOf after the background
                            // write, since the list may have changed meanwhile. The lookup relies
                            // on ServicePushInfo's equality.
                            val position: Int = data.lastIndexOf(push)
                            notifyItemChanged(position)
                        },
                        { throwable ->
                            MLog.e(throwable)
                        }
                )

    }
}
