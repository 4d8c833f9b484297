/*
 * Plays the video named by the "video_path" intent extra full screen in an ExoPlayer, inside a
 * drag-to-dismiss container. It also offers a "more" action menu for the optional "msg" extra.
 * onCreate wires all the listeners. While the user drags, the dismiss layout hides the toolbar and
 * fades the black background. The player listener keeps the large play_btn and the controller's
 * exo_play_btn in step with playWhenReady, and the toolbar follows the controller's visibility.
 * For messages that isMiXinMsg reports true, the more button and overflow item are hidden and
 * FLAG_SECURE is set. A 500 ms timer then refreshes a countdown label and closes the screen once
 * the message reads as expired.
 */
package com.drarezo.session.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.GestureDetector
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.content.Context

import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.drarezo.base.StatusBarUtil
import com.drarezo.im.api.manager.MiXinManager
import com.drarezo.im.api.manager.getMiXInReadState
import com.drarezo.im.api.manager.isMiXinMsg
import com.drarezo.im.api.model.IMMessage
import com.drarezo.log.MLog
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.session.widget.DismissFrameLayout
import com.drarezo.session.widget.ImageOptionButton
import com.drarezo.util.ToastUtils
import com.drarezo.util.ViewUtils
import com.branoro.activity.McBaseActivity
import com.branoro.videorecord.util.StringUtils
import com.drarezo.mobile.sdk.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

// Intent extra keys of this screen.
const val EXTRA_PATH = "video_path"
const val EXTRA_MSG = "msg"
const val EXTRA_FIND_IN_CHAT = "findInChat"

class VideoViewerActivity: McBaseActivity() {
    /**
     * Set once in onCreate from the msg extra; it gates the more button, the tips label, the
     * overflow item, FLAG_SECURE and the countdown timer.
     */
    private var isMiXinMode = false
    /**
     * Assigned only when the path is non-empty, which is why onDestroy checks isInitialized before
     * releasing.
     */
    private lateinit var player: SimpleExoPlayer
    /**
     * Feeds a view's touch events into a GestureDetector whose callbacks land on this same object;
     * it is open so onCreate can subclass it and override onLongPress.
     */
    private open class TouchTracker(context: Context) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {
        private val mGestureDetector = GestureDetector(context, this)
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The detector's return value decides whether the view consumes the touch.
            return mGestureDetector.onTouchEvent(event)
        }
    }
    override fun initStatusBar() {
        StatusBarUtil.transparentFullscreenStatusBar(this)
        StatusBarUtil.transparentNavigationBar(this)
        val listener = object : View.OnSystemUiVisibilityChangeListener {
            override fun onSystemUiVisibilityChange(visibility: Int) {
                // When the fullscreen flag has been cleared, for example because the system bars
                // reappeared, full screen is applied again.
                if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                    ViewUtils.setFullScreen(this@VideoViewerActivity.getActivity(),true)
                }
            }
        }
        // Called once by hand with 0 so full screen takes effect at once rather than waiting for
        // the first visibility change.
        listener.onSystemUiVisibilityChange(0)
        window.decorView.setOnSystemUiVisibilityChangeListener(listener)
    }

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    override fun getNavigationIconRes(): Int {
        return R.drawable.ic_close_white
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            // On API 28 and above this lets content draw into a display cutout on the short edges.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = attributes
        }
        overridePendingTransition(R.anim.activity_zoom_enter, R.anim.activity_fade_out)
        setContentView(R.layout.p_session_activity_video_viewer)
        val path = intent.getStringExtra("video_path")
         // msg may be null; isMiXinMsg is called on the nullable value.
         val msg = intent.getSerializableExtra("msg") as IMMessage?

        isMiXinMode = msg.isMiXinMsg
        findViewById<ImageOptionButton>(R.id.more_btn)?.visibility = if(isMiXinMode) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_mixin_tips)?.visibility = if(isMiXinMode) View.VISIBLE else View.GONE
        // Lays content out behind the status bar; the inset listener below pushes the toolbar down
        // through the placeholder Space.
        findViewById<DismissFrameLayout>(R.id.dismiss_layout)?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        findViewById<DismissFrameLayout>(R.id.dismiss_layout)?.setBackgroundColor(Color.BLACK)
        findViewById<DismissFrameLayout>(R.id.dismiss_layout)?.setDismissListener(object :DismissFrameLayout.OnDismissListener{
            override fun onScaleProgress(scale: Float) {
                val toolbarLayout = findViewById<LinearLayout>(R.id.toolbar_layout)
                if(toolbarLayout.visibility == View.VISIBLE){
                    findViewById<LinearLayout>(R.id.toolbar_layout).visibility = View.GONE
                }
                if(scale > 0){
                    // The background fades as the drag scale grows: at scale 0.3, alpha becomes
                    // (0.7 * 255).toInt() = 178.
                    val background = Math.min(1f, 1 - scale)
                    findViewById<DismissFrameLayout>(R.id.dismiss_layout)?.background?.alpha = (background * 255).toInt()
                }
            }

            override fun onDismiss() {
                // Rewinds and pauses playback before onBackPressed starts the exit transition.
                player.seekTo(0L)
                player.playWhenReady = false
                onBackPressed()
            }

            override fun onCancel() {
                // The toolbar comes back only if the controller is showing, which matches the
                // controller visibility listener.
                if(findViewById<PlayerView>(R.id.player_view).isControllerVisible){
                    findViewById<LinearLayout>(R.id.toolbar_layout).visibility = View.VISIBLE
                }
                findViewById<DismissFrameLayout>(R.id.dismiss_layout)?.background?.alpha = 255
            }

        })
        // A missing or empty path shows a toast and finishes, and no player is built.
        if (path.isNullOrEmpty()) {
            ToastUtils.showShort(context, "path can not be null")
            finish()
        } else {
            player =  SimpleExoPlayer.Builder(this).build()
            findViewById<PlayerView>(R.id.player_view).requestFocus()
            findViewById<PlayerView>(R.id.player_view).player = player
            findViewById<PlayerView>(R.id.player_view).setOnTouchListener(object :TouchTracker(context){
                override fun onLongPress(e: MotionEvent) {
                    // A long press on the video acts like tapping the more button.
                    findViewById<ImageOptionButton>(R.id.more_btn).performClick()
                }
            })
            // The controller's play button uses its selected state: selected means playing and
            // shows the pause icon, so a click sets playWhenReady to the opposite of the current
            // state.
            findViewById<PlayerView>(R.id.player_view).findViewById<ImageButton>(R.id.exo_play_btn)?.let {
                it.setImageDrawable(createPlayBtnDrawable());
                it.setOnClickListener {view->
                    player.playWhenReady = !view.isSelected
                }
            }
            findViewById<PlayerView>(R.id.player_view).setControllerVisibilityListener( object :PlayerControlView.VisibilityListener{
                override fun onVisibilityChange(visibility: Int) {
                    // The toolbar takes the controller's visibility value directly, so the two
                    // show and hide together.
                    findViewById<LinearLayout>(R.id.toolbar_layout)?.visibility = visibility
                }
            })
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.dismiss_layout),object :OnApplyWindowInsetsListener{
                override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat?): WindowInsetsCompat? {
                    // The placeholder height becomes the top system inset (0 when insets are
                    // null), so the toolbar sits below the status bar; the insets are returned
                    // unconsumed.
                    findViewById<Space>(R.id.placeholder).layoutParams = findViewById<Space>(R.id.placeholder).layoutParams?.apply {
                        height = insets?.systemWindowInsetTop ?: 0;
                    }
                    return insets
                }

            })
            player.addListener(object : Player.EventListener {

                // Only READY and ENDED are handled; buffering and idle leave the buttons as they
                // are.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> {
                            if (playWhenReady) {
                                // The large overlay play button is visible only while the video is
                                // paused.
                                findViewById<ImageView>(R.id.play_btn)?.visibility = View.GONE
                            } else {
                                findViewById<ImageView>(R.id.play_btn)?.visibility = View.VISIBLE
                            }
                            findViewById<PlayerView>(R.id.player_view).findViewById<ImageButton>(R.id.exo_play_btn)?.isSelected = playWhenReady

                        }
                        Player.STATE_ENDED -> {
                            findViewById<ImageView>(R.id.play_btn)?.visibility = View.VISIBLE
                            // At the end the video rewinds and pauses, so the next play tap starts
                            // from the beginning.
                            player.seekTo(0L)
                            player.playWhenReady = false
                            findViewById<PlayerView>(R.id.player_view).hideController()
                            findViewById<PlayerView>(R.id.player_view).findViewById<ImageButton>(R.id.exo_play_btn)?.isSelected = false
                        }
                    }
                }
            })
            // The controller appears only on tap, not automatically when playback starts or
            // pauses.
            findViewById<PlayerView>(R.id.player_view).controllerAutoShow = false;
            player.playWhenReady = true;
            val userAgent = Util.getUserAgent(context, packageName)
            val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
            val factory = ProgressiveMediaSource.Factory(dataSourceFactory)
            // The path is parsed as a Uri and loaded as one progressive media file.
            val source = factory.createMediaSource(Uri.parse(path))
            player.prepare(source)
            // The countdown starts only after the player has been prepared.
            if(isMiXinMode){
                startTimer()
            }
        }
        findViewById<ImageView>(R.id.play_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                player.playWhenReady = true
            }
        })
        if (msg != null) {
            // Opened with "findInChat" the menu also offers location and star; otherwise it offers
            // only transfer.
            val types = if (intent.getBooleanExtra("findInChat", false)) {
                intArrayOf(
                    R.string.photo_view_action_more_transfer,
                    R.string.photo_view_action_more_location,
                    R.string.photo_view_action_more_star)
            } else {
                intArrayOf(R.string.photo_view_action_more_transfer)
            }
            if(!isMiXinMode){
                // The supplier hands the message paired with null to the option button; MiXin
                // messages stay unbound while the button is hidden.
                findViewById<ImageOptionButton>(R.id.more_btn).bind(this, {Pair<Any, Any>(msg,null)}, *types)
            }
            // The else-click callback opens the chat for the message's session. The peer is
            // toId/app_key when this user sent the message and fId/fApp otherwise, with rollback 1
            // and find-in-chat disabled.
            findViewById<ImageOptionButton>(R.id.more_btn).setOnElseClickListener({ _: Int?, _: Any? ->
                V5ChatActivity
                        .intent(context)
                        .sid(msg.sId)
                        .name(intent.getStringExtra("name"))
                        .uid(if (msg.isSender) msg.toId else msg.fId)
                        .appkey(if (msg.isSender) msg.app_key else msg.getfApp())
                        .msg(msg)
                        .rollback(1)
                        .disableFindInChat(true)
                        .start()
            })
        }
        if(isMiXinMode){
            // FLAG_SECURE keeps the window out of screenshots and screen recording for MiXin
            // messages; otherwise it is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }else{
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }


    override fun onResume() {
        super.onResume()
        // The activity's resume and pause are passed on to the player view.
        findViewById<PlayerView>(R.id.player_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<PlayerView>(R.id.player_view).onPause()
    }
    override fun onDestroy() {
        super.onDestroy()
        // the player is never created when the video path is missing
        if (::player.isInitialized) {
            player.release()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.p_session_video_viewer, menu)
        // For MiXin messages the overflow item is hidden, just as the more button is.
        if(isMiXinMode){
            val menuItem = menu.findItem(R.id.action_overflow)
            menuItem.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item opens the same action list as the more button.
        findViewById<ImageOptionButton>(R.id.more_btn).performClick()
        return true
    }

    private fun createPlayBtnDrawable(): Drawable {
        val mPlayDrawable = ContextCompat.getDrawable(context,R.drawable.exo_controls_play)
        val mPauseDrawable = ContextCompat.getDrawable(context,R.drawable.exo_controls_pause)

        val stateListDrawable = StateListDrawable()
        // The selected state is added first because the empty state set matches any state and
        // would otherwise always win.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), mPauseDrawable)
        stateListDrawable.addState(intArrayOf(), mPlayDrawable)
        return stateListDrawable
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // These exit animations mirror the zoom-enter and fade-out pair used in onCreate.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_zoom_exit)
    }
    @SuppressLint("CheckResult")
    private fun startTimer(){
        // The timer emits once at once and then every 500 ms; bindToLifecycle ends the
        // subscription with the activity, and errors are only logged.
        Observable.interval(0,500, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateMiXinMessage()
                }) { t: Throwable -> MLog.e(t)}
    }
    private fun updateMiXinMessage() {
        (findViewById(R.id.tv_mixin_tips) as TextView).visibility = View.GONE
        // The message is read again from the intent on each tick, and its remaining time is asked
        // of MiXinManager.
        val msg = intent.getSerializableExtra("msg") as IMMessage?
        msg?.apply {
            val time = MiXinManager.get().remainingTime(msg)

            // 1: still readable, 2: expired
            when (getMiXInReadState(time)) {
                // The label shows the remaining time plus one: a remaining time of 4 is formatted
                // as 5.
                1 -> {
                    (findViewById(R.id.tv_mixin_tips) as TextView).text = "${StringUtils.generateMinutesTime(time + 1)}˝"
                    (findViewById(R.id.tv_mixin_tips) as TextView).visibility = View.VISIBLE
                }
                2 -> {
                    // Finishes with no transition animation.
                    this@VideoViewerActivity.finish()
                    overridePendingTransition(0,0)
                }
            }
        }

    }
    override fun disableConvertActivityFromTranslucent(): Boolean = true
    override fun isSupportDarkMode(): Boolean = true
    /**
     * Swipe-back is turned off for this screen.
     */
    override fun isSupportSwipeBack(): Boolean = false
}
