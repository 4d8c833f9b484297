/*
 * Lets the user pick a user or group session for chat roaming and returns it to the caller. The
 * result is a single JSON string in the "uidAppkeyMapJson" extra. Since users are not the only
 * selectable items, groups can be picked as well.
 */
package com.drarezo.contacts.choose.handler

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.mobile.sdk.R
import org.json.JSONObject

class RoamChooseSessionHandler(env: ChooseEnv) : SelectHandler(env) {

    override fun title(): String {
        return context().getString(R.string.p_contacts_roam_choose_session)
    }

    override fun onlySelectUser(): Boolean {
        return false
    }

    override fun supportFileTransfer(): Boolean {
        return true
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
        val intent = Intent()
        val json = JSONObject()
        json.put("uid", item.uniqueKey())
        json.put("appKey", item.appkey())
        json.put("name", item.name())
        // A TeamInfo avatar key marks the item as a group. Its TeamInfo is serialized with Gson
        // into "avatar", and "isUser" is false. Any other avatar key, null included, yields
        // "isUser" true with no "avatar" field.
        if (item.avatarKey() != null && item.avatarKey() is TeamInfo) {
            val teamInfo = item.avatarKey() as TeamInfo
            json.put("avatar", Gson().toJson(teamInfo))
            json.put("isUser", false)
        } else {
            json.put("isUser", true)
        }
        intent.putExtra("uidAppkeyMapJson", json.toString())
        context().setResult(Activity.RESULT_OK, intent)
        context().finish()
    }

    companion object {
        private val REQUEST_CODE = 20
    }
}
