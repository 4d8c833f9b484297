/*
 * Keeps the session list for one aid type and filter, and can fold pinned sessions with no unread
 * messages behind one collapse entry. A SessionLoader writes raw lists into srcSessionList, and
 * init starts collectors that rebuild sessionList through submitList whenever the raw list or a
 * collapse flag changes. The entry flag and the collapse flag are read from McPreferences at
 * startup and written back on every change. The loader is started in init and destroyed in
 * onCleared.
 */
package com.drarezo.session.session

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.SessionLoaderListener
import com.drarezo.im.api.loader.SessionLoader
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.util.McPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class SessionViewModel(application: Application, var aidType: Int, var filterType: SessionFilterType) : AndroidViewModel(application) {
    companion object {
        private const val PREF_COLLAPSE_STICKY = "pref_collapse_session_sticky"
        private const val PREF_SHOW_COLLAPSE_STICKY = "pref_show_collapse_session_sticky"
    }
    /**
     * Set by submitList to the number of sessions it hid; stays 0 while nothing is folded.
     */
    var collapseStickySessionCount=0
    /**
     * Raw loader output; flag collectors re-read its current value to rebuild the list.
     */
    protected val srcSessionList by lazy { MutableStateFlow(SessionResult(sessionList = emptyList())) }
    val sessionList by lazy { MutableStateFlow<List<IMSession>>(emptyList()) }
    /**
     * 是否支持折叠置顶
     */
    val enableCollapseSticky by lazy { MutableStateFlow(true) }

    /**
     * 是否显示折叠置顶入口
     */
    val showCollapseSticky by lazy {
        MutableStateFlow(
            McPreferences.default.getBoolean(
                PREF_SHOW_COLLAPSE_STICKY, false
            )
        )
    }

    /**
     * 是否显示折叠置顶布局
     */
    val showCollapseLayout by lazy {
        MutableStateFlow(false)
    }

    /**
     * 是否折叠置顶
     */
    val isCollapseSticky by lazy {
        MutableStateFlow(
            McPreferences.default.getBoolean(
                PREF_COLLAPSE_STICKY, false
            )
        )
    }
    val isMultiMode  by lazy { MutableStateFlow(false) }
    val stickySessionCount by lazy { MutableStateFlow(0) }

    /**
     * Lazy, but built by onStart in init; once built it is registered with MIMClient.
     */
    private val sessionLoader by lazy {
        SessionLoader.builder(getApplication())
            .aidType(aidType)
            .filterType(filterType)
            .listener(object : SessionLoaderListener {

                // Both callbacks replace the raw list, and the collector in init then reruns
                // submitList.
                override fun onPrepare(list: MutableList<IMSession>) {
                    srcSessionList.value = SessionResult(sessionList = list)
                }

                override fun onFinished(id: Int, list: MutableList<IMSession>) {
                    srcSessionList.value = SessionResult(sessionList = list)
                }

                override fun onReset(id: Int) {
                }

            }).build().also {
                MIMClient.registerSessionLoader(it)
            }
    }

    init {
        // The first access builds and registers the loader. The collectors are dispatched, not run at
        // once, so a subclass (StarSessionListModel) has its fields set before its submitList runs.
        sessionLoader.onStart()
        viewModelScope.launch(Dispatchers.Main) {
            srcSessionList.collect {
                submitList(it.sessionList.toMutableList())
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            enableCollapseSticky.collect {
                submitList(srcSessionList.value.sessionList.toMutableList())
            }
        }
        // A StateFlow gives its current value to a new collector, so at startup each collector
        // writes its flag back and rebuilds the list.
        viewModelScope.launch(Dispatchers.Main) {
            showCollapseSticky.collect {
                McPreferences.default.putBoolean(PREF_SHOW_COLLAPSE_STICKY, it)
                if(enableCollapseSticky.value){
                    submitList(srcSessionList.value.sessionList.toMutableList())
                }
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            isCollapseSticky.collect {
                McPreferences.default.putBoolean(PREF_COLLAPSE_STICKY, it)
                if (enableCollapseSticky.value) {
                    submitList(srcSessionList.value.sessionList.toMutableList())
                }

            }

        }
    }

    open fun submitList(list: MutableList<IMSession>) {
        // Counts every pinned session in the raw list, including ones about to be hidden.
        stickySessionCount.value = list.filter { it.isTop }.size
        // A session is dropped only when all three flags are true and it is pinned with no unread
        // messages.
        val session = list.filter { session ->
            if (!enableCollapseSticky.value || !showCollapseSticky.value) return@filter true
            if (!isCollapseSticky.value) return@filter true
            !(session.isTop&&session.unread<=0)
        }.toMutableList()
        val sessionList = this.sessionList
        collapseStickySessionCount = 0
        // The collapse entry is added whenever the entry is shown, even when nothing is folded.
        if (enableCollapseSticky.value&&showCollapseSticky.value) {
            val collapse = CollapseFakeSession()
            // With 10 sessions, 4 pinned and 1 of those unread, 3 are hidden, so the count is 3.
            collapseStickySessionCount = list.size - session.size
            collapse.collapseCount = collapseStickySessionCount
            collapse.isCollapse = isCollapseSticky.value
            // Goes after the remaining pinned sessions; if every session is pinned or the list is
            // empty, it is appended.
            val index = session.indexOfFirst { !it.isTop }
            if (index > -1) session.add(index, collapse)
            else session.add(collapse)
        }
        sessionList.value = session

    }

    override fun onCleared() {
        // Stops the loader when the ViewModel is cleared; the collectors end with viewModelScope.
        sessionLoader.onDestroy()
    }



}
