/*
 * Lets the user pick one contact, session, group, team member, service account or app and returns
 * it to the calling activity as id, name, type and icon extras. Every time an item is added,
 * onAddSelectedItem clears the env's existing selection. handleResult then reads the selected set
 * from the hosting ChooseActivity, turns the item into plain values and finishes the activity. The
 * start page is MxVcardIndexFragment, and recent chats are hidden.
 */
package com.drarezo.contacts.choose.handler

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.McChooseFragment
import com.drarezo.contacts.choose.MxVcardIndexFragment
import com.drarezo.contacts.choose.item.AppSelectedItem
import com.drarezo.contacts.choose.item.GroupSelectedItem
import com.drarezo.contacts.choose.item.MemberSelectedItem
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.contacts.choose.item.ServiceNoSelectedItem
import com.drarezo.contacts.choose.item.SessionSelectedItem
import com.drarezo.contacts.choose.item.UserSelectedItem
import com.drarezo.mobile.sdk.R
import com.drarezo.util.LocaleHelper

class MissionCardHandler(env: ChooseEnv) : SelectHandler(env) {
    override fun requestCode(): Int {
        return 23
    }

    override fun supportFileTransfer(): Boolean {
        return false
    }


    override fun title(): String {
        return context().getString(R.string.p_person_mission_card_title)
    }

    override fun showRecentChat(): Boolean {
        return false
    }

    /**
     * Once the fragment back stack is empty again, the navigation button is reset to show only the
     * navigation icon, with no text.
     */
    override fun onFragmentStackChange(type: Int, backStackEntryCount: Int) {
        if (backStackEntryCount == 0) {
            val drawable = context().navigationIconDrawable
            context().navigationButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            context().navigationButton.text = null
        }
    }

    override fun getIndexFragment(bundle: Bundle): McChooseFragment {
        return MxVcardIndexFragment()
    }

    override fun handleSingleSelect(item: SelectedItem, intent: Intent) {

    }

    override fun handleResult(bundle: Bundle) {
        // This requires the env to be a ChooseActivity; any other ChooseEnv makes this cast throw.
        val selectedItemSet = (env() as ChooseActivity).getSelectedItemSet<SelectedItem>()
        var id: String? = null
        var name: String? = null
        var fromShareName: String? = null
        // With an empty selection these defaults are what gets returned: null id, name and icon,
        // and type 0.
        var type = 0
        var icon: String? = null
        // Each branch overwrites the same variables, so if the set held several items the last one
        // iterated would decide the result. Type codes used below: 0 for a single person, 1 for a
        // group, 2 for a service account, 3 for an app.
        for (item in selectedItemSet) {
            if (item is UserSelectedItem) {
                id = item.user.uid
                // With cn "A" and en "B" the name becomes "A(B)". An empty or null en gives just
                // "A".
                name = if (TextUtils.isEmpty(item.user.en)) {
                    item.user.cn
                } else {
                    item.user.cn + "(" + item.user.en + ")"
                }
                type = 0
            } else if (item is SessionSelectedItem) {
                val isGroup = item.isGroup
                id = if (isGroup) item.session.groupId else item.session.uid
                name = item.session.name

                // A session maps to type 1 when it is a group and type 0 when it is a one-to-one
                // chat. Its id follows the same split, using groupId or uid.
                type = if (isGroup) 1 else 0
            } else if (item is GroupSelectedItem) {
                id = item.teamInfo.team_id
                name = item.teamInfo.name
                type = 1
            } else if (item is MemberSelectedItem) {
                id = item.member.account
                name = item.member.nick_in_team
                type = 0
            } else if (item is ServiceNoSelectedItem) {
                id = item.serviceInfo.sid
                // The service title is chosen by the env context's locale string.
                name = item.serviceInfo.getServiceTitle(LocaleHelper.getLocale(env().context()).toString())
                icon = item.serviceInfo.icon
                type = 2
            } else if (item is AppSelectedItem) {
                id = item.moduleInfo.identifier
                name = item.moduleInfo.name
                icon = item.moduleInfo.icon
                type = 3
            }


        }

        // Icon is only filled for service-account and app items and is null for all others.
        val intent = Intent()
        intent.putExtra("id", id)
        intent.putExtra("name", name)
        intent.putExtra("type", type)
        intent.putExtra("icon", icon)
        intent.putExtra("fromShareName", fromShareName)
        context().setResult(Activity.RESULT_OK, intent)
        context().finish()
    }

    override fun onAddSelectedItem(item: SelectedItem) {
        env().clearSelected()
    }

    /**
     * Every item is accepted as selectable.
     */
    override fun checkSelect(item: SelectedItem): Boolean {
        return true
    }


}
