/*
 * A binder listener stub that also implements the team listener interfaces and forwards each team
 * event to a wrapped IpcImListener, if one was given. Built with no argument, it drops every
 * event. The class is open, so subclasses can override the callbacks to handle events locally.
 */
package com.drarezo.ipc

import com.drarezo.im.api.listener.TeamListener
import com.drarezo.im.api.listener.TeamManagerListener
import com.drarezo.plugin.IpcImListener

open class ProcessImListener : IpcImListener.Stub, TeamManagerListener, TeamListener {
    // Fallback id used when no remote listener is wrapped
    private val _id by lazy {
        System.currentTimeMillis()
    }

    private var mIpcImListener: IpcImListener? = null

    constructor() : super()

    constructor(ipcImListener: IpcImListener) : super() {
        this.mIpcImListener = ipcImListener
    }

    override fun id(): Long {
        // A wrapped listener's id always wins, and the fallback timestamp is created only on first
        // use and then stays fixed.
        return mIpcImListener?.id() ?: _id
    }

    override fun add(teamId: String?, from: String?, uids: Array<out String>?, appkeys: Array<out String>?, nickNames: Array<out String>?) {
        mIpcImListener?.add(teamId, from, uids, appkeys, nickNames)
    }

    override fun remove(teamId: String?, from: String?, uids: Array<out String>?, appkeys: Array<out String>?, nickNames: Array<out String>?) {
        mIpcImListener?.remove(teamId, from, uids, appkeys, nickNames)
    }

    override fun dismissed(from: String?, appkey: String?, teamId: String?, teamName: String?) {
        mIpcImListener?.dismissed(from, appkey, teamId, teamName)
    }

    override fun memberLeaved(from: String?, teamId: String?, teamName: String?, fApp: String?, nickName: String?) {
        mIpcImListener?.memberLeaved(from, teamId, teamName, fApp, nickName)
    }
}
