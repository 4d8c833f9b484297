/*
 * Lets the user pick a group or single-chat member for chat roaming and returns that member's uid
 * and chat session id to the caller. getIndexFragment reads the launch bundle and opens one of
 * three pages: a single-chat page, a member list for the given group sid, or the default index.
 * Both a member tap and handleSingleSelect finish the activity with RESULT_OK and the uid/sid
 * extras.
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
import com.drarezo.util.StringUtils

class RoamSelectMemberHandler(env: ChooseEnv) : SelectHandler(env) {
    /**
     * Set once at construction from the string resource named "group_assistant_app_key", looked up
     * by name through the env's context.
     */
    private var mAssistantAppkey: String? = null

    init {
        this.mAssistantAppkey = StringUtils.getStringByName(env.context(), "group_assistant_app_key")
    }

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

    override fun handleSingleSelect(item: SelectedItem, intent: Intent) {
        setResult(item)
    }

    override fun getIndexFragment(bundle: Bundle): McChooseFragment {
        val sid = bundle.getString("sid")
        val hasGroupAssistant = bundle.getBoolean("hasGroupAssistant", false)
        val isSingleChat = bundle.getBoolean("isSingleChat", false)//是否是单聊漫游
        // isSingleChat wins over sid. If it is false and sid is null or empty, the default index
        // page from the base handler is used.
        return if (isSingleChat) {
            ChooseSingleChatFragment()
        } else if (!TextUtils.isEmpty(sid)) {
            // sid is non-null here because TextUtils.isEmpty returned false. The click listener
            // bypasses normal selection and sets the result right away through the env.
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

    fun setResult(item: SelectedItem) {
        // The chat sid is derived from the signed-in user's uid and the member's unique key, which
        // is also returned as "uid".
        val sid = SidManager.get().getChatSid(MucSdk.uid(), item.uniqueKey())
        val data = Intent()
        data.putExtra("uid", item.uniqueKey())
        data.putExtra("sid", sid)
        context().setResult(Activity.RESULT_OK, data)
        context().finish()
    }

    override fun handleResult(bundle: Bundle) {

    }

    companion object {
        private val REQUEST_CODE = 22
    }
}
