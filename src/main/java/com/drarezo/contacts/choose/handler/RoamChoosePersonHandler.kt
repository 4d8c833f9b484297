/*
 * Lets the user pick a message sender for chat roaming and returns that user's uid and chat
 * session id to the caller. getIndexFragment chooses the first page from the launch bundle. A
 * single-chat page, a group-member list for the given sid, or the default index page. Both a
 * member click on the group list and handleSingleSelect end in a result being set and the activity
 * finishing.
 */
package com.drarezo.contacts.choose.handler

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.contacts.adapter.OnItemClickListener
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.ChooseSingleChatFragment
import com.drarezo.contacts.choose.GroupMemberFragment
import com.drarezo.contacts.choose.McChooseFragment
import com.drarezo.contacts.choose.item.MemberSelectedItem
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.im.api.manager.SidManager
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk

class RoamChoosePersonHandler(env: ChooseEnv) : SelectHandler(env) {

    override fun title(): String {
        return context().getString(R.string.p_contacts_roam_choose_sender)
    }

    override fun onlySelectUser(): Boolean {
        return true
    }

    override fun supportFileTransfer(): Boolean {
        return false
    }

    override fun requestCode(): Int {
        return REQUEST_CODE
    }

    override fun getIndexFragment(bundle: Bundle): McChooseFragment {
        val sid = bundle.getString("sid")
        val hasGroupAssistant = bundle.getBoolean("hasGroupAssistant", false)
        val isSingleChat = bundle.getBoolean("isSingleChat", false)//是否是单聊漫游
        // isSingleChat is checked first, so a sid in the bundle is ignored when it is true.
        return if (isSingleChat) {
            ChooseSingleChatFragment()
        } else if (!TextUtils.isEmpty(sid)) {
            // sid is non-null here because TextUtils.isEmpty returned false for it. A member tap
            // goes straight to env().setResult rather than through the normal selection flow.
            val fragment = GroupMemberFragment.newInstance(sid!!, hasGroupAssistant)
            fragment.setOnMemberItemClickListener(object : OnItemClickListener {
                override fun onItemClick(viewHolder: RecyclerView.ViewHolder, selectedItem: MemberSelectedItem) {
                    env().setResult(selectedItem)
                }
            })
            fragment
        } else {
            super.getIndexFragment(bundle)
        }
    }

    override fun handleSingleSelect(item: SelectedItem, intent: Intent) {
        setResult(item)
    }

    override fun handleResult(bundle: Bundle) {

    }

    fun setResult(item: SelectedItem) {
        // The returned sid is derived from the signed-in user's uid and the picked item's unique
        // key. The same key is also returned as "uid".
        val sid = SidManager.get().getChatSid(MucSdk.uid(), item.uniqueKey())
        val data = Intent()
        data.putExtra("uid", item.uniqueKey())
        data.putExtra("sid", sid)
        context().setResult(Activity.RESULT_OK, data)
        context().finish()
    }

    companion object {
        private val REQUEST_CODE = 21
    }
}
