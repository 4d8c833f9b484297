/*
 * Reacts to phone state broadcasts by looking up a ringing caller in the organization directory.
 * When a matching user is found, it posts a lock-screen notification and adds a draggable contact
 * card as an overlay window. The lookup tries the local user database first and falls back to a
 * remote search, delivering the first hit on the main thread. Off-hook or idle broadcasts dispose
 * any pending lookup and remove the card. The card and the last phone state sit in the companion
 * so other receiver instances can see them; FloatingListener drags the card by editing
 * layoutParams.
 */
package com.drarezo.contacts.call

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.TelephonyManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationCompat
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.notification.V5NotificationHelper
import com.branoro.core.impl.Organization
import com.branoro.database.factory.OrgDaoFactory
import com.branoro.glide.GlideUtil
import com.branoro.model.OrganizationUser
import com.branoro.rest.OrgRequestHeaderBuilder
import com.branoro.utils.OrgUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class IncomingCallReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Milliseconds the card stays up before it removes itself; 60000 is one minute.
         */
        const val DURATION = 60000L
        /**
         * The card currently added to the window manager, or null. It is kept at companion level
         * so a later broadcast handled by another receiver instance can remove it; every removal
         * path sets it back to null.
         */
        private var cardLayout: View? = null
        /**
         * Last EXTRA_STATE seen. initFloatWindow reads it after the asynchronous lookup, so no
         * card appears if the call was answered or ended meanwhile.
         */
        private var state: String? = null
        /**
         * A non-null value means a lookup was already started and has not been disposed, so
         * another ringing broadcast starts no second one.
         */
        private var disposable: Disposable? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_NEW_OUTGOING_CALL -> {
                // 去电号码
                val outgoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER)
                // Outgoing calls are only logged; no card or notification is shown for them.
                MLog.v(outgoingNumber)
            }
            TelephonyManager.ACTION_PHONE_STATE_CHANGED -> {
                //电话状态改变的广播
                state = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                val incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)
                MLog.v("$state:$incomingNumber")
                // The lookup needs three things: the phone is ringing, MucSdk.canLogin() is true,
                // and the reminder setting is enabled with a non-null number.
                if (TelephonyManager.EXTRA_STATE_RINGING == state && MucSdk.canLogin()) {
                    // 电话拨入相关操作
                    if (IncomingCallFragment.isEnableCallReminder(context) && incomingNumber != null) {
                        showCallFloatWindow(context, incomingNumber)
                    }
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK == state) {
                    //接听
                    if (incomingNumber != null) {
                        // showCallNotification uses the hashCode of user.mobile as the id, so this
                        // removes the notification only when that string equals the broadcast
                        // number exactly.
                        V5NotificationHelper.getInstance(context).cancel(incomingNumber.hashCode())
                    }
                    // The else branch below also covers a null state. With a null card, the only
                    // effect is disposing the pending lookup.
                    dismissCallFloatWindow(context, cardLayout)
                } else {
                    // 电话挂断，关闭弹出框关操作
                    dismissCallFloatWindow(context, cardLayout)
                }
            }
        }
    }

    private fun getWindowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    /**
     * Params of the card being shown; FloatingListener changes x and y while dragging.
     */
    private var layoutParams: WindowManager.LayoutParams? = null

    private fun showCallFloatWindow(context: Context, incomingNumber: String) {
        // Locks on the class object so the check and the assignment of disposable cannot
        // interleave.
        synchronized(IncomingCallReceiver::class.java) {
            if (disposable == null) {
                // 本地数据库 User
                val localObservable = Observable.create<() -> OrganizationUser?> { emitter ->
                    val search = OrgDaoFactory.getUserDao(context).queryForPhoneNumber(incomingNumber)
                    if (search != null) {
                        emitter.onNext { search }
                    }
                    emitter.onComplete()
                }
                // 服务端 User
                val remoteObservable = Organization.getInstance(context)
                        .searchUser(OrgRequestHeaderBuilder.min().withDepartmentName().withDepartmentNameEn(), incomingNumber, "", 1L, 0L)
                        .map<() -> OrganizationUser?> { list -> { list.getOrNull(0) } }
                        .filter { user -> user().let { it != null && (it.mobile == incomingNumber || it.telephonenumber?.replace("-", "") == incomingNumber) } }
                // The remote search asks for one result. The filter keeps it only if its mobile
                // equals the number, or its telephonenumber with dashes removed does, e.g.
                // "0757-1234" matches "07571234". firstElement takes a local hit, so the remote
                // search runs only when local is empty. Work runs on io and the callback on main
                // because it touches views.
                disposable = localObservable
                        .concatWith(remoteObservable)
                        .firstElement()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ user ->
                            user()?.apply {
                                // 先显示通知栏，再显示悬浮窗
                                showCallNotification(context, this)
                                // The notification is posted first. initFloatWindow may return
                                // early if the call is no longer ringing, leaving only the
                                // notification.
                                initFloatWindow(context, this)
                            }
                        }, {
                            // Errors are only logged, and disposable stays set.
                            MLog.e(it)
                        })
            }
        }
    }

    private fun showCallNotification(context: Context, user: OrganizationUser) {
        val channelName = context.getString(R.string.p_me_setting_call_reminder)
        val helper = V5NotificationHelper.getInstance(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification needs a channel before it can be posted.
            helper.createNotificationChannel("javaClass", channelName)
        }
        // The id comes from the mobile string so the off-hook branch can cancel it by the number's
        // hashCode.
        val id = user.mobile.hashCode()
        val builder: NotificationCompat.Builder = helper.createDefaultNotificationBuilder(
                "javaClass", id, "$channelName ${user.mobile}", "${user.departmentname} ${OrgUtils.getShowName(user)}")
        //锁屏显示
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        helper.notify(id, builder)
    }

    /**
     * 显示悬浮窗
     */
    private fun initFloatWindow(context: Context, user: OrganizationUser) { //电话拨入相关操作
        // The state may have changed while the lookup ran; a card is shown only if the phone is
        // still ringing.
        if (state != TelephonyManager.EXTRA_STATE_RINGING) return //电话拨入相关操作
        MLog.i("init float window")
        layoutParams = WindowManager.LayoutParams().apply {
            // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY; older versions
            // use TYPE_SYSTEM_ALERT.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            // 不能获取焦点，且可以在弹窗以外的区域响应处理
            flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // Horizontally centred; x and y start as zero offsets and change only through
            // dragging.
            gravity = Gravity.CENTER_HORIZONTAL
            x = 0
            y = 0
        }
        cardLayout = LayoutInflater.from(context).inflate(R.layout.p_contacts_layout_contact_card, null)
        // cardLayout must be assigned before renderContactCard, which finds its views through this
        // shared field.
        cardLayout!!.setOnTouchListener(FloatingListener())
        // init card layout content
        renderContactCard(user)
        val wm = getWindowManager(context)
        val view = cardLayout!!
        // setup auto hidden
        val runnable = Runnable { dismissCallFloatWindow(context, view) }
        // Auto-dismisses after DURATION. The listener below drops the callback if the view is
        // detached earlier, by the close button or the call ending, so the timer does not outlive
        // the card.
        view.postDelayed(runnable, DURATION)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeCallbacks(runnable)
                v.removeOnAttachStateChangeListener(this)
            }
        })
        runCatching { wm.addView(view, layoutParams) }.onFailure {
            MLog.e(it)
            cardLayout = null
        }
    }

    private fun renderContactCard(user: OrganizationUser) {
        val profileHead = cardLayout?.findViewById<ImageView>(R.id.profile_head)
        val profileName = cardLayout?.findViewById<TextView>(R.id.profile_name)
        val profilePosition = cardLayout?.findViewById<TextView>(R.id.profile_position)
        val closeButton = cardLayout?.findViewById<View>(R.id.action_close)
        // The avatar is loaded from the user's uid and appkey.
        profileHead?.let { GlideUtil.createContactHead(it, user.uid, user.appkey) }
        profileName?.text = OrgUtils.getShowName(user)
        OrgUtils.setShowSubtitle(profilePosition, user, OrgUtils.DisplayField.DepartmentName)
        // Closing removes the root view, which is the view added to the window manager, and clears
        // cardLayout. It does not dispose the lookup.
        closeButton?.setOnClickListener { v ->
            val detailView = v.rootView
            if (detailView != null) {
                val wm = getWindowManager(v.context)
                wm.removeView(detailView)
                cardLayout = null
            }
        }
    }

    internal fun dismissCallFloatWindow(context: Context, view: View?) {
        // The lookup is disposed first so one still running cannot show a card after the
        // dismissal.
        disposable?.apply {
            dispose()
            disposable = null
        }
        MLog.i(view)
        // runCatching swallows a removeView failure, e.g. a view already removed by the close
        // button, so dismissing twice has no effect. cardLayout is cleared only when the removal
        // succeeds.
        view?.runCatching {
            val wm = getWindowManager(context)
            wm.removeView(view)
            cardLayout = null
        }
    }

    private inner class FloatingListener : View.OnTouchListener {
        /**
         * The raw fields hold screen coordinates for drag deltas. mStart and mStop hold view-local
         * coordinates used to decide whether the touch was a drag.
         */
        private var mTouchStartX = 0
        private var mTouchStartY = 0
        private var mTouchCurrentX = 0
        private var mTouchCurrentY = 0
        private var mStartX = 0
        private var mStartY = 0
        private var mStopX = 0
        private var mStopY = 0
        private var isMove = false // 是否是移动状态

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    mTouchStartX = event.rawX.toInt()
                    mTouchStartY = event.rawY.toInt()
                    mStartX = event.x.toInt()
                    mStartY = event.y.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    mTouchCurrentX = event.rawX.toInt()
                    mTouchCurrentY = event.rawY.toInt()
                    // Each MOVE adds the raw delta since the last event; a raw x going from 100 to
                    // 130 shifts the window x by 30. The baseline is then reset so the next delta
                    // is relative.
                    layoutParams?.apply { x += mTouchCurrentX - mTouchStartX }
                    layoutParams?.apply { y += mTouchCurrentY - mTouchStartY }
                    getWindowManager(v.context).updateViewLayout(v, layoutParams)
                    mTouchStartX = mTouchCurrentX
                    mTouchStartY = mTouchCurrentY
                }
                MotionEvent.ACTION_UP -> {
                    mStopX = event.x.toInt()
                    mStopY = event.y.toInt()
                    // A change of 2 or more pixels in view-local coordinates between DOWN and UP
                    // counts as a drag.
                    if (Math.abs(mStartX - mStopX) >= 2 || Math.abs(mStartY - mStopY) >= 2) {
                        isMove = true
                    }
                }
            }
            // Returns false on DOWN and on a tap's UP, and true on the UP ending a drag.
            return isMove
        }
    }
}
