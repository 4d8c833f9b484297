package com.drarezo.todo

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.mobile.sdk.R
import com.drarezo.session.bean.SessionSubtextBean
import com.drarezo.util.SizeUtils
import com.drarezo.util.TimeUtil
import com.branoro.glide.GlideUtil
import kotlinx.android.synthetic.main.p_msg_todo_recycler_item_todo_msg.view.*

/**
 * 待办消息列表的Adapter
 */
class TodoMsgListAdapter : RecyclerSwipeAdapter<TodoMsgListAdapter.TodoHolder>() {

    // Payload values are bit flags, so they can be combined with or; 0x01 or 0x02 gives 0x03, and
    // that value runs both branches of the payload bind.
    companion object {
        private const val PAYLOAD_MULTI_SELECT = 0x01
        private const val PAYLOAD_SELECT_ALL = 0x02
    }

    private var data: MutableList<IMMessage> = mutableListOf()
    // Holds mids rather than positions, so a selection still points at the same messages after
    // rows move.
    private var selectedSet = HashSet<String>()
    // Any value other than 0 takes the second branch of the bind, with the message timestamp and
    // no long-click handlers.
    var type = 0   //0代表新增待办 1代表已经处理和已被回复的待办
    private var mItemClickListener: OnItemClickListener? = null
    private var enableCheck: Boolean = false    //是否允许多选
    // When true, it overrides selectedSet in both bindSelectState and getSelectedItems.
    private var selectAll = false   //是否全选


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.p_msg_todo_recycler_item_todo_msg, parent, false)
        return TodoHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    // Reads only the first payload, as an Int mask; with no payload it falls back to the full
    // bind.
    override fun onBindViewHolder(holder: TodoHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // The payload path animates the checkbox slide. enableSelect(false) sends 0x03, so
            // rows slide back and are unchecked in one pass.
            if (payloads[0] as Int and PAYLOAD_MULTI_SELECT == PAYLOAD_MULTI_SELECT) {
                bindSelectableState(holder, position, true)
            }
            if (payloads[0] as Int and PAYLOAD_SELECT_ALL == PAYLOAD_SELECT_ALL) {
                bindSelectState(holder, position)
            }
        }
    }

    override fun onBindViewHolder(holder: TodoHolder, position: Int) {
        val msg = data[position]
        with(holder.itemView) {
            GlideUtil.createContactHead(avatar, msg)
            name.text = msg.fName
            msg.setTag(R.id.msg_todo, true)
            content.text = SessionSubtextBean.getSessionSubtext(context, msg)
            if (type == 0) {
                //待处理
                date.text = TimeUtil.transformMessageTime2(context, msg.getLocalExtValue("extra_add_todo_timestamp")?.toLongOrNull() ?: 0L)
                // Returning false leaves the long click unconsumed. In multi-select mode the
                // listener is not called.
                item_layout.setOnLongClickListener {
                    if (!enableCheck) {
                        mItemClickListener?.onItemLongClick(holder, msg)
                    }
                    false
                }
                from_layout.setOnLongClickListener {
                    if (!enableCheck) {
                        mItemClickListener?.onItemLongClick(holder, msg)
                    }
                    false
                }

            } else {
                //已处理、已被回复
                date.text = TimeUtil.transformMessageTime(context, msg.timestamp)
            }
            swipe_layout.setSwipeEnabled(!enableCheck)

            // With no tag1 text the row shows a "from contact" line. Otherwise the formatted tag
            // text is cut in the middle to fit maxWidth minus 10 px.
            if (TextUtils.isEmpty(msg.getTag(R.id.tag1)?.toString())) {
                //tag没有存储数据
                from.text = context.getString(R.string.p_msg_todo_from_contact, msg.fName)
            } else {
                //中间省略
                from.text = TextUtils.ellipsize(context.getString(R.string.p_msg_todo_from_format, msg.getTag(R.id.tag1).toString()), from.paint, from.maxWidth.toFloat() - 10, TextUtils.TruncateAt.MIDDLE)
            }

            //初次调用需要手动调用一次
            bindSelectableState(holder, position, false)
            bindSelectState(holder, position)

            // In multi-select mode a tap on the row toggles its checkbox instead of opening the
            // message.
            item_layout.setOnClickListener {
                if (enableCheck) {
                    checkbox.performClick()
                } else {
                    mItemClickListener?.onItemClick(holder, msg)
                }
            }

            // Reply is hidden for messages the user sent and for any subtype other than common
            // chat or rich text.
            if (msg.isSender || (msg.messageSubType != MessageType.SubType.MESSAGE_CHAT_COMMON && msg.messageSubType != MessageType.SubType.MESSAGE_CHAT_RICHTEXT)) {
                action_reply.visibility = View.GONE
            } else {
                action_reply.visibility = View.VISIBLE
                action_reply.setOnClickListener {
                    if (enableCheck) {
                        checkbox.performClick()
                    } else {
                        mItemClickListener?.onItemReplyClick(holder, msg)
                    }
                }
            }

            action_select.setOnClickListener {
                actionMultipleChoice(holder, msg)
            }

            action_delete.setOnClickListener {
                actionDelete(holder, msg)
            }

            /**
             * 单击checkbox没有效果, 然而从逻辑来说是应该是选择某一条待办,因此需要解决checkbox单击切换状态的问题
             *
             */
            checkbox?.enableToggleOnClick(false)
            // The checkbox does not toggle itself, so this handler decides its state. Suppose
            // selectAll(true) has run and the user taps row X: the else branch unchecks X, removes
            // its mid and clears selectAll, and the other rows stay checked through selectedSet.
            checkbox.setOnClickListener {
                if (!selectAll && !selectedSet.contains(msg.mid)) {
                    holder.itemView.checkbox.isChecked = true
                    selectedSet.add(msg.mid)
                } else {
                    holder.itemView.checkbox.isChecked = false
                    selectedSet.remove(msg.mid)
                    selectAll = false
                }
                mItemClickListener?.onItemCheckChange(holder, msg, holder.itemView.checkbox.isChecked, selectedSet)
            }
        }
    }

    // Enabling select mode rebinds every row with the slide payload. The click then checks this
    // row, unless it was already selected or select-all is on, and the listener is told after the
    // state has changed.
    fun actionMultipleChoice(holder: TodoHolder, msg: IMMessage) {
        with(holder.itemView) {
            swipe_layout.close()
            //开启多选模式
            enableSelect(true)
            holder.itemView.checkbox.performClick()
            mItemClickListener?.onItemMultiSelect(holder, msg)
        }
    }

    // Closes any open swipe rows before the callback. The row itself is not removed here; that is
    // left to the listener, for example by calling removeData.
    fun actionDelete(holder: TodoHolder, msg: IMMessage) {
        //删除数据
        mItemManger.closeAllItems()
        mItemClickListener?.onItemDelete(holder, msg)
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_layout
    }

    // Moves the content 52 dp to the right to make room for the checkbox. The animate flag is true
    // only on payload rebinds and runs for 300 ms; full binds set translationX directly, so
    // recycled rows never replay the animation.
    private fun bindSelectableState(holder: TodoHolder, position: Int, animate: Boolean) {
        with(holder.itemView) {
            swipe_layout.setSwipeEnabled(!enableCheck)
            if (enableCheck) {
                checkbox.visibility = View.VISIBLE
                val move = SizeUtils.dp2px(context, 52f).toFloat()
                if (animate) {
                    content_layout.animate().translationX(move).setDuration(300).start()
                } else {
                    content_layout.translationX = move
                }
            } else {
                checkbox.visibility = View.GONE
                if (animate) {
                    content_layout.animate().translationX(0f).setDuration(300).start()
                } else {
                    content_layout.translationX = 0f
                }
            }
        }
    }

    private fun bindSelectState(holder: TodoHolder, position: Int) {
        val message = data[position]
        with(holder.itemView) {
            checkbox.setChecked((selectAll || selectedSet.contains(message.mid)), false)
        }
    }

    // Replaces the whole list and refreshes every row.
    fun addData(list: List<IMMessage>) {
        data.clear()
        data.addAll(0, list)
        notifyDataSetChanged()
    }


    /**
     * 是否可以多选
     */
    fun enableSelect(enableSelect: Boolean): Boolean {
        if (enableCheck != enableSelect) {
            enableCheck = enableSelect
            if (!enableSelect) {
                selectAll = false
                selectedSet.clear()
                notifyItemRangeChanged(0, itemCount, PAYLOAD_MULTI_SELECT or PAYLOAD_SELECT_ALL)
            } else {
                notifyItemRangeChanged(0, itemCount, PAYLOAD_MULTI_SELECT)
            }
            return true
        }
        return false
    }

    /**
     * 全选
     *
     * @param selectAll
     */
    fun selectAll(selectAll: Boolean) {
        // True copies every current mid into the set, so deselecting one row later keeps the
        // others selected.
        this.selectAll = selectAll
        if (!selectAll) {
            selectedSet.clear()
        } else {
            data.map { it.mid }.forEach {
                selectedSet.add(it)
            }
        }
        notifyItemRangeChanged(0, itemCount, PAYLOAD_SELECT_ALL)
    }

    // With selectAll set, this returns the adapter's own list rather than a copy. Otherwise it
    // returns the selected messages in list order.
    fun getSelectedItems(): List<IMMessage> {
        return if (selectAll) {
            data
        } else {
            data.filter { selectedSet.contains(it.mid) }
        }
    }

    // A single message is found by equals and removed with an item animation. Several messages are
    // removed one by one, followed by a full refresh.
    fun removeData(vararg messageArgs: IMMessage) {
        if (messageArgs.size == 1) {
            val indexOf = data.indexOf(messageArgs[0])
            if (indexOf > -1) {
                data.removeAt(indexOf)
                notifyItemRemoved(indexOf)
            }
        } else {
            messageArgs.forEach {
                data.remove(it)
            }
            notifyDataSetChanged()
        }

    }

    class TodoHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // onItemCheckChange receives selectedSet itself, so its contents change as the user keeps
    // selecting.
    interface OnItemClickListener {
        fun onItemClick(holder: TodoHolder, message: IMMessage)
        fun onItemLongClick(holder: TodoHolder, message: IMMessage)
        fun onItemReplyClick(holder: TodoHolder, message: IMMessage)
        fun onItemDelete(holder: TodoHolder, message: IMMessage)
        fun onItemCheckChange(holder: TodoHolder, message: IMMessage, check: Boolean, selectedSet: Set<String>)
        fun onItemMultiSelect(holder: TodoHolder, message: IMMessage)
    }

    // Accepts null. Every callback is made with ?., so a null listener silences all row actions.
    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        mItemClickListener = itemClickListener
    }
}
