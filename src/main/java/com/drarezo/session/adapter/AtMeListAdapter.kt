/*
 * Shows messages that mention the user as swipeable rows, each with the sender's avatar and name,
 * the time, a one-line preview and, for group chats, the group name. The caller fills the list
 * with setData and receives row taps and swipe-action taps through OnActionClickListener. Each
 * bind also sets up the swipe layout and resolves the group name from SidManager and GroupManager.
 */
package com.drarezo.session.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.daimajia.swipe.util.Attributes
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.api.type.SidType
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.util.TimeUtil
import com.branoro.glide.GlideUtil

/**
 * isTodo only picks the label of the swipe action button: the handled label when true, the read
 * label otherwise.
 */
class AtMeListAdapter(private var isTodo: Boolean) : RecyclerSwipeAdapter<AtMeListAdapter.ViewHolder>() {
    private val items : MutableList<IMMessage> = mutableListOf()
    private var mOnActionClickListener : OnActionClickListener? = null

    init {
        // In the swipe library's Single mode only one row can be swiped open at a time; opening
        // another closes the previous one.
        mItemManger.mode = Attributes.Mode.Single
    }

    /**
     * Returns the adapter's own backing list, not a copy.
     */
    val data: MutableList<IMMessage>
        get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.p_session_item_at_me_list, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_layout
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Lets the swipe item manager track this row's open or closed state by position, so
        // recycled views do not reopen the wrong row.
        mItemManger.bindView(holder.itemView, position)
        val item = items[position]
        GlideUtil.createContactHead(holder.ivHead, item.fId, item.getfApp())
        val context = holder.itemView.context
        holder.tvTime.text = TimeUtil.transformMessageTime2(holder.tvTime.context, item.timestamp)

        holder.tvTitle.text = item.fName

        // Recalled messages show a fixed notice. Other messages are trimmed and have every line
        // break removed, so "a\r\nb" becomes "ab" and the preview stays on one line.
        holder.tvContent.text = if (item.isRecalled) context.getString(R.string.p_session_msg_has_been_recalled) else ChatMessageHelper.getCommonText(context, item).trim().replace(Regex("(\r\n|\r|\n|\n\r)"), "")
        holder.tvAction.text = context.getString(if(isTodo) R.string.p_session_has_handled else R.string.p_session_read)

        holder.layoutSurface.setOnClickListener {
            // Passes the position captured when the row was bound.
            mOnActionClickListener?.onItemClick(position, holder, item)
        }

        holder.tvAction.setOnClickListener {
            // Closes the row without animation before the listener runs.
            holder.swipeLayout.close(false)
            mOnActionClickListener?.onActionClick(it, holder, item)
        }

        holder.swipeLayout.showMode = SwipeLayout.ShowMode.PullOut

        // With PullOut mode, swiping left pulls tvAction in from the right edge next to the
        // surface.
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.tvAction)
        holder.swipeLayout.isClickToClose = true

        // Group chats show the group name, falling back to the session id
        if (SidType.GROUPCHAT == SidManager.get().getType(item.sId)) {
            holder.layoutGroup.visibility = View.VISIBLE
            var teamInfo : TeamInfo? = null
            // A failed team lookup is only logged and then handled like a missing team.
            try {
                teamInfo = GroupManager.get().getTeam(item.toId)
            }catch (e: Exception){
                MLog.e(e)
            }

            if (teamInfo == null) {
                // With no team info the raw session id stands in for the group name, and the group
                // type icon is hidden.
                holder.tvGroupName.text = item.sId;
                holder.ivGroupType.visibility = View.GONE
            }
            if (teamInfo != null) {
                holder.tvGroupName.text = teamInfo.name
                // The group type icon shows only when business_type equals 10.
                holder.ivGroupType.visibility = if (teamInfo.business_type== 10) View.VISIBLE else View.GONE
            }
        }else{
            holder.layoutGroup.visibility = View.GONE
        }
    }

    fun setData(list : List<IMMessage>){
        // Replaces the whole content and redraws every row, since notifyDataSetChanged carries no
        // per-item diff.
        this.items.clear()
        this.items.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnActionClickListener(onActionClickListener: OnActionClickListener){
        this.mOnActionClickListener = onActionClickListener
    }


    inner class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        var swipeLayout : SwipeLayout = itemView.findViewById(R.id.swipe_layout)
        var layoutSurface : View = itemView.findViewById(R.id.layout_surface)
        var tvAction : TextView = itemView.findViewById(R.id.tv_action)

        var ivHead : ImageView = itemView.findViewById(R.id.iv_head)
        var tvTitle : TextView = itemView.findViewById(R.id.tv_title)
        var tvContent : TextView = itemView.findViewById(R.id.tv_content)
        var tvTime : TextView = itemView.findViewById(R.id.tv_time)
        var layoutGroup : View = itemView.findViewById(R.id.layout_group)
        var tvGroupName : TextView = itemView.findViewById(R.id.tv_group_name)
        var ivGroupType : ImageView = itemView.findViewById(R.id.iv_group_type)


    }

    interface OnActionClickListener{
        fun onItemClick(position: Int, holder: ViewHolder, item: IMMessage)
        fun onActionClick(view: View, holder: ViewHolder, item: IMMessage)
    }
}
