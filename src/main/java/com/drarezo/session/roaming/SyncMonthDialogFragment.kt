/*
 * Lets the user sync one month of roaming chat history and then open the chat at a chosen date.
 * The companion's showDialog packs the date, year, month, a formatted month label and the caller's
 * extras into one Bundle. It shows the sync dialog only when needed; otherwise it goes straight to
 * checkHasMsg. On show, the dialog syncs the month on the io scheduler and records the completion
 * time under a per-session key. It then runs the same checkHasMsg, which opens V5ChatActivity only
 * if a local message exists before the end of the chosen day.
 */
package com.drarezo.session.roaming

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateUtils
import androidx.fragment.app.FragmentManager
import com.drarezo.base.BaseActivity
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.ImBizMessage
import com.drarezo.im.rest.ImResult
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.util.MainThreadUtils
import com.drarezo.widget.dialog.McTipsDialog
import com.branoro.events.ShowLoadingDialogEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Formatter
import java.util.TimeZone

/**
 * ROAMING SyncMonthDialogFragment
 */
class SyncMonthDialogFragment : RoamingSyncDialogFragment() {
    override fun getDialogTips(): String {
        // The month label built in showDialog fills the tip's placeholder.
        val dateFormat = requireArguments().getString(EXTRA_DATE_FORMAT)
        return getString(R.string.p_session_roaming_sync_month_tip, dateFormat)
    }

    override fun onShow(dialog: DialogInterface) {
        val dateFormat = requireArguments().getString(EXTRA_DATE_FORMAT)!!
        val sid = requireArguments().getString(EXTRA_SID)!!
        // The key joins the month label and sid, so each session and month keeps its own last-sync
        // time.
        val prefKey = Roaming.getSidPrefKey(dateFormat, sid)
        val date = requireArguments().getSerializable(EXTRA_DATE) as Date
        // The previous sync time is stored in milliseconds but passed here in seconds, or as null
        // when no sync of this month was ever recorded for the session.
        MessageManager.get()
            .syncRoamingMessage(requireArguments().getInt(EXTRA_YEAR), requireArguments().getInt(EXTRA_MONTH),
                if (Roaming.getPreferences().contains(prefKey))
                    Roaming.getPreferences().getLong(prefKey, 0) / 1000 else null,
                sid,
                *Roaming.getExcludeSubType().copyOf()
            )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { ShowLoadingDialogEvent.showLoading() }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<ImResult<List<ImBizMessage>>>(requireContext()){
                override fun onSuccess(t: ImResult<List<ImBizMessage>>?) {

                }

                override fun onFailed(e: Throwable?) {
                    MLog.e(TAG, e)
                    // Rebuilds the visible tips dialog in place with a failure icon and message
                    // instead of opening a new dialog.
                    val builder = McTipsDialog.Builder(context)
                    builder.setIconType(3)
                        .setTipWord(getString(R.string.p_session_roaming_sync_month_failed_tip))
                        .reset(dialog as McTipsDialog)
                    // Waits 500 ms so the failure tip can be seen before the fragment closes.
                    MainThreadUtils.postDelayed({
                        if (!isAdded) return@postDelayed
                        dismiss()
                    }, 500)
                }

                override fun onComplete() {
                    val builder = McTipsDialog.Builder(context)
                    builder.setIconType(2)
                        .setTipWord(getString(R.string.p_session_roaming_sync_month_done_tip, dateFormat))
                        .reset(dialog as McTipsDialog)
                    // Stored in milliseconds; showDialog compares this value to decide whether the
                    // month needs syncing again.
                    Roaming.getPreferences().putLong(prefKey, IMTime.currentTimeMillis())
                    MainThreadUtils.postDelayed({
                        if (!isAdded) return@postDelayed
                        // Runs before dismiss so the fragment's arguments and context are still
                        // available when the chat is checked and opened.
                        checkHasMsg(requireContext() as BaseActivity<*>, sid, date, requireArguments())
                        dismiss()
                    }, 500)
                }

                override fun showToast(e: Throwable?): Boolean {
                    return true
                }
            })
    }

    companion object {
        private const val TAG = "SyncMonthDialogFragment"
        private const val EXTRA_YEAR = "year"
        private const val EXTRA_MONTH = "month"
        private const val EXTRA_DATE = "date"
        private const val EXTRA_DATE_FORMAT = "date_format"
        private const val EXTRA_SID = "sid"

        @JvmStatic
        fun showDialog(context: BaseActivity<*>, fm: FragmentManager, date: Date, args: Bundle) {
            // nowMonth is read before the same Calendar instance is reset to the chosen date, so
            // it still holds the current month.
            val nowCalendar = Calendar.getInstance()
            val nowYear = nowCalendar[Calendar.YEAR]
            val nowMonth = nowCalendar[Calendar.MONTH] + 1
            val calendar = nowCalendar
            calendar.time = date
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH] + 1
            // Formats only month and year in the default time zone; this text is both shown to the
            // user and part of the preference key.
            val dateFormat = Formatter(StringBuilder())
                .run {
                    DateUtils.formatDateRange(context, this, date.time, date.time, DateUtils.FORMAT_NO_MONTH_DAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR, TimeZone.getDefault().id).toString()
                }
            val bundle = Bundle()
            // Copying args first keeps the caller's sid, name, uid and appkey for open, with the
            // date fields added on top.
            bundle.putAll(args)
            bundle.putSerializable(EXTRA_DATE, date)
            bundle.putInt(EXTRA_YEAR, year)
            bundle.putInt(EXTRA_MONTH, month)
            bundle.putString(EXTRA_DATE_FORMAT, dateFormat)
            bundle.putSerializable(EXTRA_DATE, date)
            val time = calendar
            // This mutates the shared Calendar, so time is one day after the chosen date, in
            // milliseconds.
            time.add(Calendar.DAY_OF_YEAR, 1)
            val sid = args.getString(EXTRA_SID)!!
            val date_key = Roaming.getSidPrefKey(dateFormat, sid)
            // Syncs only when the year or month differs from the current one and the last recorded
            // sync is no later than that next-day instant. A missing key reads as 0, which always
            // passes the time check.
            if ((nowYear != year || nowMonth != month) && Roaming.getPreferences().getLong(date_key, 0) <= time.timeInMillis) {
                val dialog = SyncMonthDialogFragment()
                dialog.arguments = bundle
                dialog.show(fm, TAG)
            } else {
                checkHasMsg(context, sid, date, bundle)
            }
        }

        private fun checkHasMsg(
            context: BaseActivity<*>,
            sid: String,
            date: Date,
            bundle: Bundle
        ) {
            Observable.create<List<IMMessage>> { emitter ->
                try {
                    // Asks for one local message of the session, using the date in seconds.
                    val messages = MessageManager.get().getLocalMessage(sid, date.time / 1000, 1)
                    emitter.onNext(messages)
                    emitter.onComplete()
                } catch (throwable: Throwable) {
                    emitter.onError(throwable)
                }
            }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { context.showLoading() }
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // End of the selected day, in seconds
                    val startTime = (date.time / 1000 + 86400)
                    // Long.MAX_VALUE when no message is found, so an empty result always falls
                    // into the no-record branch.
                    val endTime = it.firstOrNull()?.millisTimestamp ?: Long.MAX_VALUE
                    // Example: date = 1,000,000 s gives startTime 1,086,400. A message at
                    // 1,050,000,000 ms is 1,050,000 s, which is earlier, so the chat opens.
                    if (endTime / 1000 < startTime) {
                        context.hideTipsDialog()
                        open(context, bundle)
                    } else {
                        // Icon type 3 is the same one the sync failure tip uses.
                        context.showTips(3, context.getString(R.string.p_session_roaming_no_day_record_tip))
                    }
                }, {
                    MLog.e(TAG, it)
                })
        }

        private fun open(context: Context, bundle: Bundle) {
            V5ChatActivity.intent(context)
                .sid(bundle.getString(EXTRA_SID))
                .name(bundle.getString("name"))
                .uid(bundle.getString("uid"))
                .appkey(bundle.getString("appkey"))
                .rollback(1)
                .date(bundle.getSerializable(EXTRA_DATE) as Date)
                .roaming(true)
                .start()
        }
    }
}
