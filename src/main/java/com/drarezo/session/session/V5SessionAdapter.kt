/*
 * Rows of a session list (the main list, the aid folders, secret chats, starred sessions). It is a
 * ListAdapter over IMSession: a change between two snapshots of a session is sent as a
 * V5SessionItemChange payload so only the changed parts of the row are redrawn. Each row is a
 * SwipeLayout whose options (select, star, pin, delete, more) and taps go to v5Operation; in
 * multi-select mode rows show a checkbox instead. aidType is the folder the list shows
 * (0 main list, 1 groups, 2 service numbers, 3 secret chats).
 */
package com.drarezo.session.session

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl
import com.daimajia.swipe.interfaces.SwipeAdapterInterface
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.daimajia.swipe.util.Attributes
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.log.MLog
import com.drarezo.session.bean.V5SessionBean
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SidType
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.ViewSessionItemBinding
import com.drarezo.sdk.MxApplication
import com.drarezo.session.bean.SessionSubtextBean
import com.drarezo.session.bean.V5SessionOperation
import com.drarezo.session.utils.V5SessionItemChange
import com.drarezo.util.TimeUtil
import com.drarezo.widget.badge.Badge
import com.branoro.glide.GlideUtil

open class V5SessionAdapter(val aidType: Int) : ListAdapter<IMSession, RecyclerView.ViewHolder>(DIFF),
        SwipeItemMangerInterface, SwipeAdapterInterface {

    @JvmField
    protected val mItemManger = SwipeItemRecyclerMangerImpl(this)

    open val v5Operation: V5SessionOperation = V5SessionOperation(this)

    /** The sessions shown now. */
    val list: List<IMSession>
        get() = currentList

    init {
        mItemManger.mode = Attributes.Mode.Single
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ViewSessionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SessionAdapterHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SessionAdapterHolder) {
            onBindSessionHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty() || holder !is SessionAdapterHolder) {
            onBindViewHolder(holder, position)
            return
        }
        V5SessionItemChange.merge(payloads).forEach {
            if (it is V5SessionItemChange) {
                bindPartial(holder, position, it)
            }
        }
    }

    override fun onCurrentListChanged(previousList: MutableList<IMSession>, currentList: MutableList<IMSession>) {
        super.onCurrentListChanged(previousList, currentList)
        v5Operation.setAllSessions(currentList.filter { it !is FakeSession })
    }

    /** A full bind of one session row. */
    open fun onBindSessionHolder(holder: SessionAdapterHolder, position: Int) {
        val session = getItem(position)
        holder.clear()
        val sidType = SidManager.get().getType(session.sid) ?: SidType.CONTACT
        when (sidType) {
            SidType.CONTACT, SidType.FILE_TRANSFER -> onBindContact(session, holder)
            else -> onBindOther(session, holder)
        }
        holder.itemTitle.text = session.name
        bindDate(holder, session)
        bindSubtitle(holder, session)
        bindUnread(holder, session)
        holder.setSticky(session.isTop)
        holder.itemMute.visibility = if (session.isMute) View.VISIBLE else View.GONE
        setActionView(session, holder, sidType)
        bindCheck(holder, session)

        // the row's current session: a reload that changes no shown field (e.g. only the flags) keeps this binding
        holder.surfaceLayout.setOnClickListener { currentList.getOrNull(holder.adapterPosition)?.let { v5Operation.onItemClick(holder, it) } }
        listOf<View>(holder.actionSelect, holder.actionStar, holder.actionStickyTop, holder.actionDelete, holder.actionMore).forEach { option ->
            option.setOnClickListener {
                v5Operation.onOptionClick(holder.swipeLayout, option, session, holder.adapterPosition)
            }
        }
        holder.setBadgeDragListener(Badge.OnDragStateChangedListener { state, _, _ ->
            if (state == Badge.OnDragStateChangedListener.STATE_SUCCEED) {
                v5Operation.onClearUnRead(holder, session)
            }
        })
        mItemManger.bindView(holder.itemView, position)
    }

    /** Redraws only what changed between two snapshots of the session. */
    open fun bindPartial(holder: SessionAdapterHolder, position: Int, change: V5SessionItemChange) {
        val session = getItem(position)
        if (change.titleChange()) {
            holder.itemTitle.text = session.name
        }
        if (change.iconChange()) {
            val type = SidManager.get().getType(session.sid)
            if (type == SidType.CONTACT || type == SidType.FILE_TRANSFER) onBindContact(session, holder) else onBindOther(session, holder)
        }
        if (change.dateChange()) {
            bindDate(holder, session)
        }
        if (change.subtitleChange()) {
            bindSubtitle(holder, session)
            bindUnread(holder, session)
        }
        if (change.isTopChange()) {
            holder.setSticky(session.isTop)
        }
        if (change.isMuteChange()) {
            holder.itemMute.visibility = if (session.isMute) View.VISIBLE else View.GONE
            bindUnread(holder, session)
        }
    }

    /** One-to-one chats: the peer's avatar. */
    open fun onBindContact(session: IMSession, holder: SessionAdapterHolder) {
        MxApplication.getInstance().loadProfilePicture(holder.itemIcon, session.uid, true, null)
    }

    /** Groups, notices, aid folders and service numbers: the session's own icon. */
    open fun onBindOther(session: IMSession, holder: SessionAdapterHolder) {
        GlideUtil.loadGroupHead(holder.itemIcon, session.icon ?: "")
    }

    /** Which swipe options a row offers: aid folders and notices cannot be pinned or starred. */
    open fun setActionView(session: IMSession, holder: SessionAdapterHolder, sidType: SidType) {
        val realChat = sidType == SidType.CONTACT || sidType == SidType.GROUPCHAT || sidType == SidType.FILE_TRANSFER
        holder.actionSelect.visibility = if (aidType == 0) View.VISIBLE else View.GONE
        holder.actionStar.visibility = if (realChat) View.VISIBLE else View.GONE
        holder.actionStickyTop.visibility = View.VISIBLE
        holder.actionDelete.visibility = View.VISIBLE
        holder.actionMore.visibility = View.GONE
    }

    private fun bindDate(holder: SessionAdapterHolder, session: IMSession) {
        holder.itemDate.text = if (session.last > 0) TimeUtil.transformMessageTime(holder.itemDate.context, session.last) else null
    }

    private fun bindSubtitle(holder: SessionAdapterHolder, session: IMSession) {
        val context = holder.itemSubtitle.context
        holder.itemSubtitle.text = when {
            !session.draft.isNullOrEmpty() -> context.getString(R.string.p_session_draft_format, session.draft)
            !session.subTitle.isNullOrEmpty() -> session.subTitle
            session.message != null -> SessionSubtextBean.getSessionSubtext(context, session.message)
            else -> null
        }
    }

    private fun bindUnread(holder: SessionAdapterHolder, session: IMSession) {
        when {
            session.unread <= 0 -> holder.hideBadge()
            // A muted session only shows a dot.
            session.isMute -> holder.setUnread(-1)
            else -> holder.setUnread(session.unread)
        }
    }

    private fun bindCheck(holder: SessionAdapterHolder, session: IMSession) {
        val check = v5Operation.enableCheck && session !is FakeSession
        holder.checkboxLayout.visibility = if (check) View.VISIBLE else View.GONE
        holder.checkbox.isChecked = check && v5Operation.isChecked(session)
        holder.swipeLayout.isSwipeEnabled = !v5Operation.enableCheck && session !is FakeSession
    }

    /** Deletes the checked sessions (multi-select delete), locally and on the server. */
    fun removeChecked() {
        val sids = v5Operation.checkList.map { it.sid }.toTypedArray()
        v5Operation.selectAll(false)
        if (sids.isEmpty()) return
        Observable.fromCallable {
            SessionManager.get().delete(*sids)
            V5SessionBean.getInstance().deleteDrafts(*sids)
            V5SessionBean.getInstance().refreshCountOfAid()
        }.subscribeOn(Schedulers.io()).subscribe({
            SessionManager.get().notifyChanged()
            SessionManager.get().deleteServer(*sids)
        }, { MLog.e(it) })
    }

    public override fun getItem(position: Int): IMSession = super.getItem(position)

    // ------------------------------------------------------------------ swipe

    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.swipe

    override fun openItem(position: Int) = mItemManger.openItem(position)

    override fun closeItem(position: Int) = mItemManger.closeItem(position)

    override fun closeAllExcept(layout: SwipeLayout?) = mItemManger.closeAllExcept(layout)

    override fun closeAllItems() = mItemManger.closeAllItems()

    override fun getOpenItems(): MutableList<Int> = mItemManger.openItems

    override fun getOpenLayouts(): MutableList<SwipeLayout> = mItemManger.openLayouts

    override fun removeShownLayouts(layout: SwipeLayout?) = mItemManger.removeShownLayouts(layout)

    override fun isOpen(position: Int): Boolean = mItemManger.isOpen(position)

    override fun getMode(): Attributes.Mode = mItemManger.mode

    override fun setMode(mode: Attributes.Mode) {
        mItemManger.mode = mode
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<IMSession>() {
            override fun areItemsTheSame(oldItem: IMSession, newItem: IMSession): Boolean = oldItem.sid == newItem.sid

            override fun areContentsTheSame(oldItem: IMSession, newItem: IMSession): Boolean {
                if (oldItem is FakeSession || newItem is FakeSession) return oldItem == newItem
                return !V5SessionItemChange.compareItem(oldItem, newItem).let {
                    it.iconChange() || it.dateChange() || it.titleChange() || it.titleIconChange() ||
                            it.subtitleChange() || it.isTopChange() || it.isMuteChange()
                }
            }

            override fun getChangePayload(oldItem: IMSession, newItem: IMSession): Any =
                    V5SessionItemChange.compareItem(oldItem, newItem)
        }
    }
}
