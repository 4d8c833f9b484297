/*
 * Binds rows of the starred-session list, showing only the star action, relabelled for removing
 * the star. Tapping it closes all open items and hands the view, holder and session to the
 * registered OnActionClickListener. Rows without a name have their title loaded from uid and
 * appkey on full, contact and title-change binds.
 */
package com.drarezo.session.session

import android.view.View
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SidType
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication
import com.drarezo.session.utils.V5SessionItemChange

class StarSessionListAdapter : V5SessionAdapter(0) {
    /**
     * Until setOnActionClickListener is called, star taps only close open items.
     */
    private var mOnActionClickListener: OnActionClickListener? = null

    override fun onBindSessionHolder(holder: SessionAdapterHolder, position: Int) {
        super.onBindSessionHolder(holder, position)
        val imSession = getItem(position) as IMSession
        mItemManger.bindView(holder.itemView, position)
        holder.actionStar.setText(R.string.p_session_delete_star)
        holder.actionStar.setOnClickListener { v ->
            closeAllItems()
            mOnActionClickListener?.onViewClick(v,holder,imSession)
        }
        // The date shows only when last is above zero.
        holder.itemDate.visibility = if (imSession.last > 0) View.VISIBLE else View.GONE
        if (imSession.name.isNullOrEmpty()) MxApplication.getInstance().loadProfile(holder.itemTitle, null, imSession.uid, imSession.appkey)
    }

    /**
     * sidType is ignored, so every row gets the same single star action.
     */
    override fun setActionView(session: IMSession, holder: SessionAdapterHolder, sidType: SidType) {
        holder.actionSelect.visibility = View.GONE
        holder.actionDelete.visibility = View.GONE
        holder.actionStickyTop.visibility = View.GONE
        holder.actionStar.visibility = View.VISIBLE
    }

    override fun onBindContact(session: IMSession, holder: SessionAdapterHolder) {
        super.onBindContact(session, holder)
        if (session.name.isNullOrEmpty()) MxApplication.getInstance().loadProfile(holder.itemTitle, null, session.uid, session.appkey)
    }

    override fun bindPartial(holder: SessionAdapterHolder, position: Int, change: V5SessionItemChange) {
        super.bindPartial(holder, position, change)
        if (change.titleChange()) {
            val item = getItem(position) as IMSession
            val type = SidManager.get().getType(item.sid)
            // Unlike a full bind, a partial title change loads a profile only for contact
            // sessions.
            if (item.name.isNullOrEmpty() && SidType.CONTACT == type) {
                MxApplication.getInstance().loadProfile(holder.itemTitle, null, item.uid, item.appkey)
            }
        }
    }

    interface OnActionClickListener{
        fun onViewClick(view: View,holder: SessionAdapterHolder, item : IMSession)
    }
    fun setOnActionClickListener(listener: OnActionClickListener) {
        mOnActionClickListener = listener
    }

}
