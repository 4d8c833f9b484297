/*
 * Shows the session list for aid type 3 and keeps it redrawn. Rows are refreshed on every resume,
 * and when a MiXin message's read status changes. A resume also calls MiXinHelper.updateMiXinAid.
 * deleteSession asks the user to confirm and then, on the session scheduler, removes every session
 * in the adapter. It also removes those sessions' drafts, recounts the aid totals and notifies
 * SessionManager, in that order.
 */
package com.drarezo.session.session

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.MessageListener
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.isMiXinMsg
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.core.ImSessionCore
import com.drarezo.im.core.MiXinHelper
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.session.bean.V5SessionBean
import com.drarezo.session.fragment.MXSessionFragment
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class V5SessionMiXinFragment : MXSessionFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered with the fragment's lifecycle, so no matching unregister call
        // is made here.
        MIMClient.registerListener(lifecycle, object : MessageListener {
            override fun readStatusChange(message: IMMessage?) {
                super.readStatusChange(message)
                // Read-status changes on non-MiXin messages are ignored, so other sessions'
                // traffic does not redraw this list.
                if(message != null && message.isMiXinMsg) {
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun getAidType(): Int {
        return 3
    }

    override fun onResume() {
        super.onResume()
        // Redrawing on each resume shows rows that changed while the fragment was paused.
        adapter.notifyDataSetChanged()
        MiXinHelper.updateMiXinAid()
    }

    fun deleteSession() {
        AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.dialog_tips))
                .setMessage(R.string.del_mixin_session)
                .setPositiveButton(R.string.ok) { _, _ ->
                    val sids = ArrayList<String>()
                    // The sids are copied on the main thread when the user confirms, so the
                    // background work uses a fixed list and never reads the adapter. An empty list
                    // still runs every step below with no sids.
                    for (item in adapter.list) {
                        sids.add(item.sid)
                    }
                    // Drafts are deleted and aid counts refreshed only after the sessions
                    // themselves are gone. notifyChanged runs once inside the callable and again
                    // in the success consumer. bindToLifecycle drops the result if the fragment is
                    // torn down first, and errors are only logged.
                    Observable.fromCallable {
                        SessionManager.get().delete(*sids.toTypedArray())
                        V5SessionBean.getInstance().deleteDrafts(*sids.toTypedArray())
                        V5SessionBean.getInstance().refreshCountOfAid()
                        SessionManager.get().notifyChanged()
                    }.subscribeOn(ImSessionCore.getInstance().sessionScheduler)
                            .compose(bindToLifecycle<Any>())
                            .subscribe(Consumer<Any> { SessionManager.get().notifyChanged() },
                                    Consumer<Throwable> { MLog.e(it) })
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }
}
