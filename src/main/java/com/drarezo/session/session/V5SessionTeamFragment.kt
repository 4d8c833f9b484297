/*
 * Shows the session list for aid type 1 and keeps team names current. When teams finish loading,
 * it notifies SessionManager. When one team's info changes, it first renames the session whose sid
 * is that team_id and then notifies. Both listeners are registered with the fragment's lifecycle.
 */
package com.drarezo.session.session

import android.os.Bundle
import android.view.View
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.TeamListener
import com.drarezo.im.api.listener.TeamLoadedListener
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.session.bean.V5SessionBean

class V5SessionTeamFragment : V5SessionFragment() {

    override fun getAidType(): Int {
        return 1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MIMClient.listener(object : TeamLoadedListener {
            override fun success(list: MutableList<TeamInfo>?) {
                // The loaded list itself is not used; only the change notification is sent,
                // including when the list is null.
                SessionManager.get().notifyChanged()
            }
        }).lifecycle(lifecycle).register()

        MIMClient.listener(object : TeamListener {
            override fun infoChange(teamInfo: TeamInfo?) {
                if(teamInfo != null){
                    // The team_id is used as the session sid. The name is written before
                    // notifyChanged so that observers read the new name.
                    V5SessionBean.getInstance().updateSessionNameBySid(teamInfo.team_id, teamInfo.name)
                    SessionManager.get().notifyChanged()
                }
            }
        }).lifecycle(lifecycle).register()
    }
}
