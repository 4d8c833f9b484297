/*
 * Limits selection to users and, on a single pick, opens a chat screen for the chosen user instead
 * of returning a result to the caller. handleSingleSelect hands the item to setResult, which
 * builds the chat intent; handleResult is a no-op, so a pick never leaves data for the calling
 * screen.
 */
package com.drarezo.contacts.choose.handler

import android.content.Intent
import android.os.Bundle
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.im.api.manager.SidManager
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.session.chat.V5ChatActivity

class AddMiXInChatHandler(env: ChooseEnv) : SelectHandler(env) {

    override fun title(): String {
        return context().getString(R.string.p_contacts_organization)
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

    override fun handleResult(bundle: Bundle) {

    }

    fun setResult(item: SelectedItem) {

        // The session id comes from the signed-in user's uid paired with the picked item's unique
        // key. That same key is also passed on as the chat's uid.
        var sid = SidManager.get().getMiXinChatSid(MucSdk.uid(), item.uniqueKey())
        V5ChatActivity.intent(context())
                .sid(sid)
                .uid(item.uniqueKey())
                .rollback(2)
                .name(item.name())
                .appkey(item.appkey())
                .start()
    }

    companion object {
        private val REQUEST_CODE = 19
    }
}
