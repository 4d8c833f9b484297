/*
 * The pieces of the old to-do list (TodoFragment): marking a session read, the newest-first order,
 * the row divider, the bottom bar that slides in for multiple choice, the row callbacks (open the
 * chat, action sheet, delete, selection), the to-do notice listener and the unread-refresh event.
 */
package com.drarezo.todo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.SidType
import com.drarezo.mobile.sdk.R
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.widget.dialog.McActionSheet
import com.drarezo.log.MLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.p_msg_todo_fragment_todo_list.*

/** Marks the session of the given sid as read. */
object SessionReadConsumer : Consumer<String> {
    override fun accept(sid: String) {
        SessionManager.get().hasRead(sid)
    }
}

/** Newest first: by the time the message was added to the to-do list, else by its own time. */
class DescendingMessageComparator : Comparator<IMMessage> {
    private fun time(m: IMMessage) = m.getLocalExtValue("extra_add_todo_timestamp")?.toLongOrNull() ?: m.timestamp

    override fun compare(o1: IMMessage, o2: IMMessage) = time(o2).compareTo(time(o1))
}

/** A one-pixel divider under every row. */
class TodoItemDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 1)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = ContextCompat.getColor(parent.context, R.color.mc_common_divider3)
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
        }
    }
}

/** Slides the bottom bar in (multiple choice) and out below its place. */
class TodoBottomBarBehavior<V : View>(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<V>(context, attrs) {
    fun slideUp(child: V) {
        child.animate().translationY(0f).setDuration(200).start()
    }

    fun slideDown(child: V) {
        child.animate().translationY(child.height.toFloat()).setDuration(200).start()
    }
}

/** Event that the stored to-do / at-me counts changed, so unread marks are redrawn. */
class TodoHeaderAdapter {
    class RefreshUnread
}

/** A to-do notice (messages added to or removed from the to-do list) reloads the fragment's list. */
class TodoMsgNoticeListener(private val fragment: TodoFragment) : MessageListener {
    override fun onReceiveTodoMsgNotice(message: IMMessage, list: List<IMMessage>?) {
        Observable.fromCallable {
            if (fragment.type == TodoFragment.TYPE_TODO) MessageManager.get().getTodoMsgList(0L)
            else MessageManager.get().queryAtMsgList(false, 0)
        }.subscribeOn(Schedulers.io())
            .doOnNext { fragment.handleMsg(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                fragment.mAdapter?.addData(it)
                fragment.handleHighlight()
            }, { MLog.e(it) })
    }
}

/** Row callbacks of the to-do list. */
class TodoItemClickListener(private val fragment: TodoFragment) : TodoMsgListAdapter.OnItemClickListener {

    /** Opens the chat at the message and marks its session read. */
    override fun onItemClick(holder: TodoMsgListAdapter.TodoHolder, message: IMMessage) {
        val uid = if (SidManager.get().getType(message.sId) === SidType.GROUPCHAT) message.sId
        else if (message.isSender) message.toId else message.fId
        if (TextUtils.isEmpty(message.sId) || TextUtils.isEmpty(uid)) return
        V5ChatActivity.intent(fragment.requireContext())
            .sid(message.sId)
            .uid(uid).appkey(if (message.isSender) message.app_key else message.getfApp())
            .msg(message)
            .start()
        fragment.sessionRead(message.sId)
    }

    /** Sheet with multiple choice and delete. */
    override fun onItemLongClick(holder: TodoMsgListAdapter.TodoHolder, message: IMMessage) {
        val context = fragment.requireContext()
        val adapter = McActionSheet.ListAdapter(context.getString(R.string.mc_chat_pop_menu_select), context.getString(R.string.delete))
        adapter.setOnItemClickListener(TodoActionSheetListener<String>(fragment, holder, message))
        McActionSheet.Builder().setAdapter(adapter).build().show(fragment.childFragmentManager)
    }

    override fun onItemReplyClick(holder: TodoMsgListAdapter.TodoHolder, message: IMMessage) {
        onItemClick(holder, message)
    }

    override fun onItemDelete(holder: TodoMsgListAdapter.TodoHolder, message: IMMessage) {
        fragment.deleteMsgTodo(message)
    }

    override fun onItemCheckChange(holder: TodoMsgListAdapter.TodoHolder, message: IMMessage, check: Boolean, selectedSet: Set<String>) {
        val count = fragment.mAdapter?.itemCount ?: 0
        fragment.action_delete.isEnabled = selectedSet.isNotEmpty()
        fragment.action_select_all.isChecked = count > 0 && selectedSet.size >= count
    }

    /** Enters multiple choice: bar in, room for it under the list, tabs hidden, back reads cancel. */
    @Suppress("UNCHECKED_CAST")
    override fun onItemMultiSelect(holder: TodoMsgListAdapter.TodoHolder, message: IMMessage) {
        val bar = fragment.bottom_bar
        ((bar.layoutParams as CoordinatorLayout.LayoutParams).behavior as TodoBottomBarBehavior<View>).slideUp(bar)
        fragment.list.setPadding(0, 0, 0, bar.height)
        (fragment.activity as? TodoMsgListActivity)?.let {
            it.navigationButton.setText(R.string.cancel)
            it.navigationButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            it.showTab(false)
        }
    }
}
