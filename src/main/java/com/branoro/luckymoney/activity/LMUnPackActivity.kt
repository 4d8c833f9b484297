/*
 * Shows the screen where the user opens a red packet, and drives its state from the presenter's
 * replies. onCreate reads the packet's details from the intent, wires the close, open and read
 * buttons, and asks the presenter to check the packet at once. The presenter reports back through
 * the Callback methods, which hide or show loading and pass each LMBase result to refreshView.
 * refreshView picks the layout, animation or navigation for the result code and updates
 * redPackState. ifRefreshRedPackState then compares redPackState with preRedState.
 */
package com.branoro.luckymoney.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.drarezo.base.LifecycleActivity
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.luckymoney.R
import com.branoro.luckymoney.RedPacketContext
import com.branoro.luckymoney.bean.LMBean
import com.branoro.luckymoney.bean.LMRestHandlerBean
import com.branoro.luckymoney.dialog.LMMessageDialog
import com.branoro.luckymoney.event.LMSplitEvent
import com.branoro.luckymoney.model.LMBase
import com.branoro.luckymoney.presenter.LMUnPackPresenter
import com.branoro.luckymoney.type.LMState
import com.branoro.luckymoney.type.LMType
import com.branoro.luckymoney.utils.AppUtil
import com.branoro.luckymoney.utils.Rotate3dAnimation
import org.greenrobot.eventbus.EventBus

class LMUnPackActivity : LifecycleActivity(), LMUnPackPresenter.Callback {
    private var messageMid: String? = null
    /**
     * preRedState is the state the caller passed in through the "preRedState" extra. redPackState
     * is what this screen has worked out, and ifRefreshRedPackState compares the two.
     */
    private var preRedState = LMState.Init.state
    private var redPackState = LMState.Init.state
    private var rid = 0
    private var sid: String? = null
    private var sessionUid: String? = null
    private var sessionName: String? = null
    private var coverUrl: String? = null
    private var toAppkey: String? = null
    private var sendRecordId = 0
    private var type: LMType? = null
    private lateinit var mDialogDelegate: TipsDialogDelegate
    private var uid: String? = null
    private var sendId: String? = null
    private var sendToName: String? = null
    private var message: String? = null
    private lateinit var lmUnPackPresenter: LMUnPackPresenter
    private lateinit var lmRestHandlerBean: LMRestHandlerBean
    /**
     * Filled by AppUtil.getScreenSize; startAnimation reads index 0 as the screen width.
     */
    private lateinit var screenWH: IntArray
    private lateinit var application: RedPacketContext
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lm_activity_lm_unpack)
        screenWH = AppUtil.getScreenSize(this@LMUnPackActivity)
        rid = intent.getIntExtra("rid", 0)
        sid = intent.getStringExtra("sid")
        sessionUid = intent.getStringExtra("sessionUid")
        sessionName = intent.getStringExtra("sessionName")
        coverUrl = intent.getStringExtra("coverUrl")
        toAppkey = intent.getStringExtra("toAppkey")
        sendRecordId = intent.getIntExtra("sendRecordId", 0)
        // The cast is non-null, so launching without a "type" extra throws here.
        type = intent.getSerializableExtra("type") as LMType
        message = intent.getStringExtra("message")
        sendId = intent.getStringExtra("sendId")
        sendToName = intent.getStringExtra("sendToName")
        messageMid = intent.getStringExtra("messageMid")
        preRedState = intent.getIntExtra("preRedState", LMState.Init.state)
        application = applicationContext as RedPacketContext
        // Read once at creation; sendChat puts this in the event's uid field.
        uid = application.lastUid
        // The activity is passed both as context and as the Callback that receives the presenter's
        // results.
        lmUnPackPresenter = LMUnPackPresenter(rid, sendRecordId, this@LMUnPackActivity, this@LMUnPackActivity)
        lmRestHandlerBean = LMRestHandlerBean.getInstance(this@LMUnPackActivity)
        mDialogDelegate = McTipsDialogDelegate(this)
        // Setting even a null listener makes the content view clickable, so taps on it are
        // consumed by it.
        findViewById<View>(R.id.layout_content).setOnClickListener(null)
        // The cover is loaded only when a URL was passed; loading and failure both show the
        // default cover drawable.
        if (coverUrl != null) {
            Glide.with(findViewById<View>(R.id.iv_header))
                    .load(coverUrl)
                    .placeholder(R.drawable.lm_icon_cover_default_top)
                    .error(R.drawable.lm_icon_cover_default_top)
                    .into(findViewById<AppCompatImageView>(R.id.iv_header))
        }
        findViewById<View>(R.id.iv_close).setOnClickListener { view: View? -> finishNoAnim() }
        // Opening needs a network; without one a message dialog is shown and no request is made.
        findViewById<View>(R.id.unpack_sticker).setOnClickListener(View.OnClickListener setOnClickListener@{ view: View? ->
            if (AppUtil.isNetworkAvailable(context)) {
                lmUnPackPresenter.handleSplitRedEnvelope()
            } else {
                val dialog = LMMessageDialog(this@LMUnPackActivity, getString(R.string.lm_tip), getString(R.string.lm_network_disabled))
                dialog.setCancelBtnText(null)
                dialog.show()
            }
        })
        // Reading the packet marks it Viewed and reports that state before leaving for the detail
        // screen.
        findViewById<View>(R.id.unpack_read).setOnClickListener {
            redPackState = LMState.Viewed.state
            ifRefreshRedPackState()
            startLMDetailActivityAndFinish()
        }
        // Starts the check as soon as the screen is built; the loading dialog stays up until a
        // result or failure callback arrives.
        lmUnPackPresenter.handleRobRedEnvelope()
    }

    /**
     * Back behaves like the close button and leaves with no transition.
     */
    override fun onBackPressed() {
        finishNoAnim()
    }

    private fun startLMDetailActivityAndFinish() {
        // Only Init is promoted to Viewed, so Nothing, Received and Expired set by refreshView are
        // kept.
        if (redPackState == LMState.Init.state) {
            redPackState = LMState.Viewed.state
        }
        // sessionName, sid, sessionUid and toAppkey must have come through the intent, or the !!
        // operators throw. A missing messageMid is sent as an empty string.
        startActivity(LMDetailActivity.createIntent(this, rid, sessionName!!, sid!!, sessionUid!!, toAppkey!!, messageMid ?: ""))
        finishNoAnim()
    }

    private fun finishNoAnim() {
        finish()
        // A zero transition right after finish turns off the exit animation.
        overridePendingTransition(0, 0)
    }

    private fun sendChat(jid: String) {
        // Posts the split on the default EventBus. The packet's sid, rid and the stored uid go
        // into the event, jid is the receiver, and the current app user's lastUid and lastName are
        // the splitter.
        val event = LMSplitEvent()
        event.sid = sid
        event.uid = uid
        event.rid = rid.toString()
        event.sendToId = jid
        event.sendToName = sendToName
        event.splitId = (applicationContext as RedPacketContext).lastUid
        event.splitName = (applicationContext as RedPacketContext).lastName
        EventBus.getDefault().post(event)
    }

    /**
     * The uid parameter shadows the field. onCheckIfCanRobSuccess passes null, so only
     * onOpenSuccess can pass a jid here.
     */
    private fun refreshView(base: LMBase, uid: String?) {
        when (base.code) {
            // These codes all mark the packet Nothing. A Direct packet goes straight to the detail
            // screen, and any other type shows the read button with the status text from
            // lmRestHandlerBean.
            40001, 10, 13, 16 -> {
                redPackState = LMState.Nothing.state
                if (type == LMType.Direct) {
                    // For a Direct packet, code 16 is recorded as Viewed instead of Nothing.
                    if (base.code == 16) {
                        redPackState = LMState.Viewed.state
                    }
                    startLMDetailActivityAndFinish()
                } else {
                    findViewById<View>(R.id.layout_content).visibility = View.VISIBLE
                    findViewById<View>(R.id.unpack_read).visibility = View.VISIBLE
                    findViewById<View>(R.id.unpack_sticker).visibility = View.GONE
                    findViewById<TextView>(R.id.unpack_greeting).text = lmRestHandlerBean.getStatusMsg(base.code)
                }
            }
            // Shows the code and server message, for example "[40102] text". Both buttons close
            // the screen, and the positive one opens the wallet first. redPackState is left
            // unchanged.
            40102 -> AlertDialog.Builder(this@LMUnPackActivity)
                    .setTitle(R.string.lm_tip)
                    .setMessage("[" + base.code + "]" + " " + base.msg)
                    .setPositiveButton(R.string.lm_go_to_wallet) { dialog: DialogInterface?, which: Int ->
                        LMBean.getInstance(baseContext)!!.openWallet()
                        finishNoAnim()
                    }
                    .setNegativeButton(R.string.cancel) { dialog: DialogInterface?, which: Int ->
                        finishNoAnim()
                    }
                    .create().show()
            // The packet can still be opened, so the sticker shows with the sender's message. The
            // type label is shown only for Lucky packets.
            11, 12 -> {
                findViewById<View>(R.id.layout_content).visibility = View.VISIBLE
                findViewById<View>(R.id.unpack_sticker).visibility = View.VISIBLE
                findViewById<View>(R.id.unpack_type).visibility = if (type == LMType.Lucky) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.unpack_greeting).text = message
            }
            // A successful open plays the unpack animation. It posts the split event only when a
            // uid came back, which means the result came through onOpenSuccess.
            14 -> {
                redPackState = LMState.Received.state
                startAnimation()
                if (uid != null) {
                    sendChat(uid)
                }
            }
            // Marked Received and sent straight to the detail screen, with no animation.
            15 -> {
                redPackState = LMState.Received.state
                startLMDetailActivityAndFinish()
            }
            // Expired: only the timeout text is shown, with neither the open nor the read button.
            17 -> {
                redPackState = LMState.Expired.state
                findViewById<View>(R.id.layout_content).visibility = View.VISIBLE
                findViewById<TextView>(R.id.unpack_greeting).text = getString(R.string.lm_timeover_oneday)
                findViewById<View>(R.id.unpack_read).visibility = View.GONE
                findViewById<View>(R.id.unpack_sticker).visibility = View.GONE
            }
            else -> startLMDetailActivityAndFinish()
        }
        // Runs after every branch. Whenever the content card is visible, the sender's avatar and
        // name are filled in; this needs the "sendId" extra or the !! throws.
        if (findViewById<View>(R.id.layout_content).visibility == View.VISIBLE) {
            findViewById<View>(R.id.unpack_main_layout).setBackgroundResource(R.color.black_transparent)
            application.loadProfilePicture(findViewById<ImageView>(R.id.unpack_who), sendId!!, false,null)
            findViewById<TextView>(R.id.unpack_name).text = String.format(getString(R.string.lm_whose_luckymoney),  application.getNickName(sendId, null))
            // The greeting is cut to 10 characters. "Happy New Year all" (18 characters) becomes
            // "Happy New ..." and a 10-character text is kept whole.
            val message = findViewById<TextView>(R.id.unpack_greeting).text.toString()
            if (!TextUtils.isEmpty(message)) {
                findViewById<TextView>(R.id.unpack_greeting).text = if (message.length > 10) message.substring(0, 10) + "..." else message
            }
        }
        // Every result ends with this check. Branches that navigate away have already set their
        // state before finish takes effect.
        ifRefreshRedPackState()
    }

    override fun onCheckIfCanRobStart() {
        // The check in onCreate starts behind a loading dialog.
        mDialogDelegate.showLoading()
    }

    override fun onCheckIfCanRobSuccess(lmBase: LMBase) {
        mDialogDelegate.hideTipsDialog()
        refreshView(lmBase, null)
    }

    /**
     * Failing the check closes the screen after a short toast.
     */
    override fun onCheckIfCanRobFailed() {
        mDialogDelegate.hideTipsDialog()
        AppUtil.showToastInCenterShort(context, getContext().getString(R.string.lm_grab_fail))
        finishNoAnim()
    }

    override fun onOpenStart() {
        // Spins the sticker around its horizontal centre, one turn per 450 ms, for as long as the
        // open request runs. onOpenSuccess clears the animation.
        val animation = Rotate3dAnimation(
            0f, 360f,
            findViewById<View>(R.id.unpack_sticker).width / 2.0f, 0f, 0f, false
        )
        animation.duration = 450
        animation.repeatCount = Animation.INFINITE
        animation.interpolator = LinearInterpolator()
        findViewById<View>(R.id.unpack_sticker).startAnimation(animation)
    }

    override fun onOpenSuccess(lmBase: LMBase, jid: String?) {
        findViewById<View>(R.id.unpack_sticker).clearAnimation()
        refreshView(lmBase, jid)
    }

    /**
     * A failed open shows a toast and closes the screen.
     */
    override fun onOpenFailed() {
        AppUtil.showToastInCenterShort(context, getContext().getString(R.string.lm_network_error))
        finishNoAnim()
    }

    private fun startAnimation() {
        val alpha1 = ObjectAnimator.ofFloat(findViewById<View>(R.id.unpack_main_layout), "alpha", 1.0f, 0.0f)
        val alpha2 = ObjectAnimator.ofFloat(findViewById<View>(R.id.layout_header), "alpha", 1.0f, 0.0f)
        val alpha3 = ObjectAnimator.ofFloat(findViewById<View>(R.id.layout_bottom), "alpha", 1.0f, 0.0f)
        // With a 1080 px screen and a 540 px header, n = 1080 / 540 * 2 = 4, so both halves grow
        // to four times their size.
        val n = 1.0f * screenWH[0] / (findViewById<View>(R.id.layout_header)).width * 2.0f// 缩放比，以屏幕宽度为标准
        val headerRect = Rect()
        findViewById<RelativeLayout>(R.id.layout_header).getGlobalVisibleRect(headerRect)
        // Moves the header up past the top of the screen. With top 200, height 310 and n 4, the
        // end value is -(200 + 310*4*250/310) = -1200.
        val transY1 = ObjectAnimator.ofFloat(findViewById<View>(R.id.layout_header), "translationY", 0f, -1 * (headerRect.top + findViewById<View>(R.id.layout_header).height * n * 250 / 310f))
        val scaleX1 = ObjectAnimator.ofFloat(findViewById<View>(R.id.layout_header), "scaleX", 1.0f, n)
        val scaleY1 = ObjectAnimator.ofFloat(findViewById<View>(R.id.layout_header), "scaleY", 1.0f, n)
        val bottomRect = Rect()
        findViewById<RelativeLayout>(R.id.layout_bottom).getGlobalVisibleRect(bottomRect)
        // Moves the bottom half down by its on-screen bottom plus its scaled height.
        val transY2 = ObjectAnimator.ofFloat(findViewById<View>(R.id.layout_bottom), "translationY", 0f, (bottomRect.bottom + findViewById<View>(R.id.layout_bottom).height * n) * 1.0f)
        val scaleX2 = ObjectAnimator.ofFloat(findViewById<View>(R.id.layout_bottom), "scaleX", 1.0f, n)
        val scaleY2 = ObjectAnimator.ofFloat(findViewById<View>(R.id.layout_bottom), "scaleY", 1.0f, n)
        val set = AnimatorSet()
        set.duration = 500
        set.interpolator = LinearInterpolator()
        set.playTogether(alpha1, alpha2, alpha3, transY1, scaleX1, scaleY1, transY2, scaleX2, scaleY2)
        set.start()
        // The sticker and close button are hidden at once so they cannot be tapped while the
        // halves fly apart.
        findViewById<View>(R.id.unpack_sticker).visibility = View.GONE
        findViewById<View>(R.id.iv_close).visibility = View.GONE
        // After 300 ms, part way through the 500 ms set, the screen moves to the detail page only
        // when AppUtil.ifNeedRefreshViews returns true.
        findViewById<View>(R.id.unpack_sticker).postDelayed({
            if (AppUtil.ifNeedRefreshViews(this@LMUnPackActivity)) {
                startLMDetailActivityAndFinish()
            }
        }, 300)
    }

    fun ifRefreshRedPackState() {
        // Returns without acting when nothing was decided (Init), when the state matches what the
        // caller already knew, or when there is no message id. For example, preRedState Viewed
        // with redPackState Viewed stops here.
        if (redPackState == LMState.Init.state || redPackState == preRedState || TextUtils.isEmpty(messageMid)) {
            return
        }
        // Acts only when the caller's state was Init or Viewed. Viewed followed by Received goes
        // on to refreshRedPackState, and Received followed by Expired does not.
        if (preRedState == LMState.Init.state || preRedState == LMState.Viewed.state) {
            refreshRedPackState(messageMid!!, redPackState)
        }
    }

    private fun refreshRedPackState(mid: String, state: Int) {
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }
}
