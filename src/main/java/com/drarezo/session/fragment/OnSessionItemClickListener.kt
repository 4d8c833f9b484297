/*
 * Routes a tap on a session-list row to the screen for that session's kind, as SidManager resolves
 * it from the session id. Service accounts, one-to-one, group and file-transfer chats, group
 * notices and three aid lists each open their own activity. Most branches also send a TraceReport
 * event with fixed page and element fields. Unknown kinds only show a toast. After routing, every
 * session that is not one of the aid kinds is marked read through V5SessionBean, and aidType, set
 * at construction, only changes the rollback value passed to V5ChatActivity.
 */
package com.drarezo.session.fragment

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.drarezo.datatrace.TraceReport
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SidType
import com.drarezo.mobile.sdk.R
import com.drarezo.session.activity.GroupNoticeActivity
import com.drarezo.session.bean.V5SessionBean
import com.drarezo.session.bean.V5SessionOperation
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.session.V5AidActivity
import com.drarezo.util.ToastUtils
import com.branoro.serviceno.SNSDK
import com.branoro.serviceno.ServiceChatActivity

/**
 * aidType 0 gives opened chats rollback state 0; any other value gives 2.
 */
class OnSessionItemClickListener(private val aidType: Int) : V5SessionOperation.OnItemClickListener {

    override fun onItemClick(holder: RecyclerView.ViewHolder, session: IMSession) {
        // This kind decides both which screen opens and whether the session is marked read at the
        // end.
        val type = SidManager.get().getType(session.sid)
        when (type) {
            // The event is reported before navigation. The chat opens with the service id that
            // SNSDK derives from the sid, not with the raw sid.
            SidType.SERVICE_NO -> {
                val bundle = Bundle()
                bundle.putString("module_name1", "插件")
                bundle.putString("module_name2", "服务号助手")
                bundle.putString("page_name", "服务号助手")
                bundle.putString("page_eng_name", "page_subscription_assistant")
                bundle.putString("object_type", "subscription")
                bundle.putString("object_name", session.name)
                bundle.putString("object_id", session.sid)
                bundle.putString("element_id", "click_list_subscription")
                bundle.putString("element_content", "服务号")
                bundle.putString("unique_id", "70000011")
                TraceReport.report("user_behavior_event", bundle)

                val serviceId = SNSDK.getServiceId(session.sid)
                val intent = Intent(holder.itemView.context, ServiceChatActivity::class.java)
                intent.putExtra("sid", serviceId)
                holder.itemView.context.startActivity(intent)
            }
            SidType.CONTACT, SidType.GROUPCHAT, SidType.FILE_TRANSFER -> {
                // For example, aidType 0 gives 0, and aidType 1 or 3 gives 2.
                val rollbackState = if (aidType == 0) 0 else 2
                val intent = V5ChatActivity.intent(holder.itemView.context)
                    .sid(session.sid)
                    .rollback(rollbackState)
                    .name(session.name)
                    .lastUnread(session.unread)
                    .uid(session.uid)
                    .appkey(session.appkey)
                    .get()
                // This is true only when the value-4 bit of flags is set. For example, flags 5
                // makes 5 and 4 equal 4, so the result is true, while flags 3 gives false.
                intent.putExtra("syncRemote", ((session.flags and 4) == 4))
                holder.itemView.context.startActivity(intent)

                // Of the three chat kinds, only file transfer reports an event, and it does so
                // after the activity starts.
                if (type == SidType.FILE_TRANSFER) {
                    val bundle = Bundle()
                    bundle.putString("module_name1", "消息")
                    bundle.putString("module_name2", "会话列表")
                    bundle.putString("page_name", "消息")
                    bundle.putString("page_eng_name", "page_message")
                    bundle.putString("element_id", "click_button_filetransfer")
                    bundle.putString("element_content", "文件传输")
                    bundle.putString("unique_id", "10000305")
                    TraceReport.report("user_behavior_event", bundle)
                }
            }
            SidType.GROUP_NOTICE -> {
                // The builder starts the activity itself, and the event is reported afterwards.
                GroupNoticeActivity.intent(holder.itemView.context)
                    .sid(session.sid)
                    .start()
                val bundle = Bundle()
                bundle.putString("module_name1", "消息")
                bundle.putString("module_name2", "会话列表")
                bundle.putString("page_name", "消息")
                bundle.putString("page_eng_name", "page_message")
                bundle.putString("element_id", "click_button_group_notice")
                bundle.putString("element_content", "群通知")
                bundle.putString("unique_id", "10000307")
                TraceReport.report("user_behavior_event", bundle)
            }
            SidType.SN_AID -> {
                // V5AidActivity receives type 2 here, 1 for GROUP_AID and 3 for MIXIN_AID; that
                // extra is the only difference in what opens.
                val intent = Intent(holder.itemView.context, V5AidActivity::class.java)
                intent.putExtra("type", 2)
                holder.itemView.context.startActivity(intent)

                val bundle = Bundle()
                bundle.putString("module_name1", "消息")
                bundle.putString("module_name2", "会话列表")
                bundle.putString("page_name", "消息")
                bundle.putString("page_eng_name", "page_message")
                bundle.putString("element_id", "click_button_subscription")
                bundle.putString("element_content", "服务号助手")
                bundle.putString("unique_id", "10000306")
                TraceReport.report("user_behavior_event", bundle)
            }
            SidType.GROUP_AID -> {
                val intent = Intent(holder.itemView.context, V5AidActivity::class.java)
                intent.putExtra("type", 1)
                holder.itemView.context.startActivity(intent)

                val bundle = Bundle()
                bundle.putString("module_name1", "消息")
                bundle.putString("module_name2", "会话列表")
                bundle.putString("page_name", "消息")
                bundle.putString("page_eng_name", "page_message")
                bundle.putString("element_id", "click_button_groupaide")
                bundle.putString("element_content", "群助手")
                bundle.putString("unique_id", "10000308")
                TraceReport.report("user_behavior_event", bundle)
            }
            SidType.MIXIN_AID -> {
                val intent = Intent(holder.itemView.context, V5AidActivity::class.java)
                intent.putExtra("type", 3)
                holder.itemView.context.startActivity(intent)

                // Unlike the other branches, this one reports a "card_click" event with module,
                // sub_module and card_content keys.
                val bundle = Bundle()
                bundle.putString("module", "消息频道")
                bundle.putString("sub_module", "会话列表")
                bundle.putString("page_name", "消息频道_会话列表")
                bundle.putString("card_content", "密信")
                TraceReport.report("card_click", bundle)
            }
            else -> {
                // No screen opens, but the session still reaches the read-state update below
                // because it is not an aid kind.
                ToastUtils.showShort(holder.itemView.context, R.string.mc_chat_unknown_type)
            }
        }
        // Only the three aid kinds skip this. Every other kind, including unknown ones, gets
        // updateReadState(false, session) after navigation.
        if (type != SidType.SN_AID && type != SidType.GROUP_AID && type != SidType.MIXIN_AID) {
            V5SessionBean.getInstance().updateReadState(false, session)
        }
    }
}
