/*
 * A view model that shows only starred sessions by merging a starred list fetched from the
 * repository with the live session list inherited from SessionViewModel. Each change to the
 * starred flow makes the init collector resubmit the current source list, and submitList keeps the
 * starred entries, appends clones for starred sessions absent from the source, and sorts the
 * result. Refresh and removal run Rx calls on the io scheduler, toggle showRefreshing and write
 * the starred flow. Their subscriptions share one CompositeDisposable, which is cleared in
 * onCleared.
 */
package com.drarezo.session.session

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.drarezo.im.api.manager.SettingManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.im.api.type.SidType
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.util.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class StarSessionListModel(application: Application) :
    SessionViewModel(application, -1, SessionFilterType.ALL) {

    private val repository by lazy { SessionRepository(application) }
    private val staredSessionList by lazy { MutableStateFlow<List<IMSession>>(emptyList()) }
    val showRefreshing by lazy { MutableStateFlow(false) }
    private val disposable by lazy { CompositeDisposable() }

    init {
        viewModelScope.launch {
            staredSessionList.collect {
                // Resubmits the latest source list so that a new starred set is applied to current
                // sessions; the StateFlow also emits its initial empty value once.
                submitList(srcSessionList.value.sessionList.toMutableList())
            }
        }
    }

    /**
     * Keeps the sessions of [list] that are starred, appends copies of the starred
     * sessions not found in [list], then sorts the result.
     */
    override fun submitList(list: MutableList<IMSession>) {
        val staredSessionList = staredSessionList.value.toMutableList()
        val result = list.filterTo(mutableListOf()) { session ->
            val iterator = staredSessionList.iterator()
            var removed = false
            while (iterator.hasNext()) {
                val mixinSession = iterator.next()
                // A session with a null appkey matches any starred entry with the same sid. Each
                // starred entry is removed once matched, so a later session with the same sid and
                // appkey is filtered out.
                if (session.sid == mixinSession.sid && (session.appkey == mixinSession.appkey || session.appkey == null)) {
                    iterator.remove()
                    removed = true
                    break
                }
            }
            removed
        }

        val top = SettingManager.get().cacheInfo?.stickySids
        result.addAll(mutableListOf<IMSession>().apply {
            staredSessionList.forEach {
                // Clones keep the isTop change off the objects held in the starred flow; isTop is
                // true only when the sticky sid cache exists and contains the sid.
                val newSession = (it.clone() as IMSession).apply { isTop = top?.contains(sid) == true }
                add(newSession)
            }
        })

        // Pinned sessions come first, and within each group larger last values come first, so last
        // 200 sorts before last 100.
        result.sortWith { o1, o2 ->
            if (o1.isTop == o2.isTop) {
                o2.last.compareTo(o1.last)
            } else {
                if (o2.isTop) 1 else -1
            }
        }
        super.submitList(result)
    }

    fun refreshStartedSession() {
        disposable.add(
            repository.refreshStaredSessionIdList().subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    showRefreshing.value = true
                }.subscribe({
                    staredSessionList.value = it
                    showRefreshing.value = false
                }, {
                    MLog.e(TAG, it)
                    showRefreshing.value = false
                })
        )
    }

    fun removeStarSession(session: IMSession) {
        val observable =
            if (SidManager.get().getType(session.sid) == SidType.CONTACT) repository.removeStarContact(
                session
            ) else repository.removeStaredGroup(session)
        disposable.add(observable.subscribeOn(Schedulers.io())
            .doOnSubscribe { showRefreshing.value = true }
            .subscribe({
                showRefreshing.value = false
                // Updates the starred list locally instead of refetching it; an empty or null
                // appkey on the removed session drops every starred entry with that sid.
                val targetList = staredSessionList.value.filter {
                    !(session.sid == it.sid && (session.appkey.isNullOrEmpty() || session.appkey == it.appkey))
                }.toMutableList()
                staredSessionList.value = targetList
            }, {
                showRefreshing.value = false
                MLog.e(TAG, it)
                ToastUtils.showShort(
                    getApplication(),
                    R.string.p_session_delete_todo_failed
                )
            })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending refresh and removal subscriptions so their callbacks stop writing to
        // the flows after the model is cleared.
        disposable.clear()
    }

    companion object {
        private const val TAG = "StarSessionListModel"
    }
}
