/*
 * A confirm dialog that clears the local message history of one session. newInstance stores the
 * sid in the fragment arguments, and both button handlers read it back from there. Confirming
 * starts the clear on an IO thread; once it is done, the session's roaming config is reset and a
 * toast is shown. For group chats, both confirm and cancel send a user_behavior_event trace, and
 * the two reports differ only in ext_info.
 */
package com.drarezo.session.setting

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.drarezo.datatrace.TraceReport
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.mobile.sdk.R
import com.drarezo.session.roaming.Roaming
import com.drarezo.util.ToastUtils
import com.branoro.fragment.McDialogFragment
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class ClearChatHistoryDialog : McDialogFragment() {

    companion object {
        private const val ARG_SID = "sid"

        @JvmStatic fun newInstance(sid: String): ClearChatHistoryDialog {
            val fragment = ClearChatHistoryDialog()
            // A newly built fragment normally has no arguments yet, so a new Bundle is usually
            // created here.
            val args = fragment.arguments ?: Bundle()

            args.putString(ARG_SID, sid)
            fragment.arguments = args
            return fragment
        }

        /**
         * Kept in the companion so the work holds no reference to the dialog instance. The caller
         * passes the application context, so the toast still has a valid context after the dialog
         * is dismissed.
         */
        private fun clear(context: Context, sid: String) {
            Observable.just(sid)
                    .subscribeOn(Schedulers.io())
                    .doOnNext { id -> MessageManager.get().clear(id) }
                    .subscribe {
                        // This runs only after MessageManager.clear has returned for the sid, so
                        // the roaming config is reset against an already cleared history.
                        Roaming.resetConfig(sid)
                        ToastUtils.showShort(context, R.string.chat_setting_finish_delete)
                    }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
                .setMessage(R.string.p_session_group_setting_clear_history)
                .setPositiveButton(R.string.p_session_group_setting_delete_comfirm) { _, _ ->
                    val sid = requireArguments().getString(ARG_SID)
                    // The non-null assertion holds when the dialog is built through newInstance. A
                    // dialog created without a sid argument would throw here before anything is
                    // cleared.
                    clear(requireContext().applicationContext, requireArguments().getString(ARG_SID)!!)
                    // Only group chats are traced; clearing a one-to-one chat sends no report.
                    if(SidManager.get().isGroupChat(sid)) {
                        TraceReport.report("user_behavior_event",Bundle().apply {
                            putString("module_name1","消息")
                            putString("module_name2","群聊右上角组件")
                            putString("module_name3","群设置")
                            putString("page_name","群设置")
                            putString("page_eng_name","page_groupsetup")
                            putString("element_id","click_button_clear_chatrecord")
                            putString("element_content","清空本地聊天记录")
                            // ext_info is the only value that differs from the report sent on
                            // cancel.
                            putString("ext_info","确定")
                            putString("unique_id","10000259")
                        })
                    }
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    val sid = requireArguments().getString(ARG_SID)
                    // Cancel clears nothing but still reports the same element for group chats, so
                    // confirms and cancels can be counted against each other.
                    if(SidManager.get().isGroupChat(sid)) {
                        TraceReport.report("user_behavior_event",Bundle().apply {
                            putString("module_name1","消息")
                            putString("module_name2","群聊右上角组件")
                            putString("module_name3","群设置")
                            putString("page_name","群设置")
                            putString("page_eng_name","page_groupsetup")
                            putString("element_id","click_button_clear_chatrecord")
                            putString("element_content","清空本地聊天记录")
                            putString("ext_info","取消")
                            putString("unique_id","10000259")
                        })
                    }
                }
        .create()
    }

}
