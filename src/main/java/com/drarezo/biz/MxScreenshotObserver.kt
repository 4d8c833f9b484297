/*
 * Watches the device's external image MediaStore for new rows, decides from each row's stored path
 * whether it looks like a screenshot, and shows a slide-in preview card on the started activity. A
 * ContentObserver on a background HandlerThread drops repeated URIs and debounces changes, looks
 * up a path, and on a keyword match sends a local broadcast carrying the image URI. Each started
 * ComponentActivity gets one ScreenshotBroadcastReceiver, cached as a tag on its content view,
 * which listens for that broadcast only between ON_START and ON_STOP. init wires only the activity
 * side; nothing is detected until registerObserver or tryRegisterObserver has run.
 */
package com.drarezo.biz

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.im.api.utils.LruCache
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.util.MainThreadUtils
import com.drarezo.util.McPreferences
import com.drarezo.util.SizeUtils
import com.branoro.IApplication
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.glide.GlideApp
import com.branoro.web.WebAidlManger
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object MxScreenshotObserver {

    /**
     * Shared by the sender in registerObserver and by intentFilter, so both sides must use the
     * same value.
     */
    private const val SCREENSHOT_ACTION = "watch_screenshot"

    /**
     * When the key has never been written, isEnable reads it as true.
     */
    private const val PREF_ENABLE_SCREENSHOT = "screenShotOpen"

    private const val TAG = "MxScreenshotObserver"
    /**
     * One filter instance, reused by every ScreenshotBroadcastReceiver in register().
     */
    private val intentFilter: IntentFilter = IntentFilter().apply {
        addAction(SCREENSHOT_ACTION)
    }

    /**
     * The single registered observer; null means none is registered, and registerObserver checks
     * this to avoid registering a second one.
     */
    private var screenshotObserver: ScreenshotObserver? = null

    private var hasRegister = false

    /**
     * 截屏文件路径中的关键字
     */
    private val KEYWORDS: List<String> = listOf(
            "ScreenShots",
            "Screenshots",
            "screenshots",
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap",
            "截屏"
        )

    /**
     * Lazy, so the thread starts on the first registerObserver call and its looper is then reused
     * by every later observer.
     */
    private val handlerThread = lazy {
        HandlerThread("MxScreenshotObserver").apply { start() }
    }

    @JvmStatic
    fun init(application: MxApplication) {
        // Of all the callbacks, only onActivityStarted does any work.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            // Runs on every start, including returns from the background; it does nothing while
            // MucSdk.canLogin() is false.
            override fun onActivityStarted(activity: Activity) {
                if (!MucSdk.canLogin()) {
                    return
                }
                // Only ComponentActivity is handled, because the receiver ties its registration to
                // the activity's lifecycle.
                val receiver = if (activity is ComponentActivity) {
                    // The receiver is stored as a tag under R.id.screenshot_layout, so later
                    // starts of the same activity reuse it instead of creating another one.
                    activity.findViewById<View>(android.R.id.content)!!.run {
                        getTag(R.id.screenshot_layout) as? ScreenshotBroadcastReceiver ?: ScreenshotBroadcastReceiver(activity).also {
                            setTag(R.id.screenshot_layout, it)
                        }
                    }
                } else null
                // The first addObserver on an already started activity makes the lifecycle replay
                // ON_START, so register() runs at once.
                receiver?.addObserver()
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        })
    }

    @JvmStatic
    fun isEnable(): Boolean = McPreferences.getDefault().getBoolean(PREF_ENABLE_SCREENSHOT, true)

    @JvmStatic
    fun setEnable(enable: Boolean) {
        // This only stores the flag; it neither registers nor unregisters the observer.
        McPreferences.getDefault().putBoolean(PREF_ENABLE_SCREENSHOT, enable)
    }

    /**
     * Does nothing unless screenshots are enabled and READ_EXTERNAL_STORAGE is granted, because
     * the path lookup reads other apps' media rows.
     */
    @JvmStatic
    fun tryRegisterObserver(context: Context) {
        if (isEnable() && ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            registerObserver(context)
        }
    }

    @JvmStatic
    fun registerObserver(context: Context) {
        // Later calls do nothing while an observer exists, so one ContentObserver is registered
        // per process at most.
        if (null == screenshotObserver) {
            // The callback runs on the handler thread. It puts the URI under "image_uri", the key
            // that onReceive reads back.
            val observer = ScreenshotObserver(
                context.applicationContext as Application,
                { uri ->
                    Intent(SCREENSHOT_ACTION).apply {
                        putExtra("image_uri", uri)
                        LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(this)
                    }

                },
                    Handler(handlerThread.value.looper)
            )
            // notifyForDescendants is true, so changes to single rows such as .../images/media/42
            // are reported, not only the collection URI.
            context.applicationContext.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                observer
            )
            hasRegister = true
            screenshotObserver = observer
        }
    }

    @JvmStatic
    fun unRegisterObserver(context: Context) {
        // Does nothing if no observer is registered; afterwards registerObserver can register a
        // new one.
        screenshotObserver?.let {
            context.applicationContext.contentResolver.unregisterContentObserver(it)
            hasRegister = false
            screenshotObserver = null
        }
    }

    /**
     * Turns raw MediaStore change notifications into at most one callback per screenshot-like
     * image. Because the handler is passed to super, onChange runs on the background thread.
     */
    private class ScreenshotObserver(
        val context: Application,
        var callback: ((Uri) -> Unit)?,
        val handler: Handler?
    ) : ContentObserver(handler) {
        /**
         * 避免同一个uri多次触发onChange()方法
         */
        private val cache: LruCache<Uri, Boolean> = LruCache(16)
        /**
         * The lookup currently waiting on the handler, kept so that a newer change can cancel it.
         */
        private var runnable: Runnable? = null
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            uri ?: return
            if (!uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                return
            }
            // A URI already among the last 16 seen is ignored, even if its row changes again
            // later, until it is evicted from the cache.
            if (cache[uri] != null) {
                return
            }
            cache.put(uri, true)
            // Debounce: each new URI cancels the pending lookup, so when several arrive within 500
            // ms only the last one is checked.
            runnable?.let {
                handler?.removeCallbacks(it)
            }
            runnable = Runnable { handleMediaRowData(context, uri) }.also {
                // The 500 ms delay gives the provider time to fill in the row's path before it is
                // queried.
                handler?.postDelayed(it, 500)
            }
        }

        /**
         * With a null path nothing happens; otherwise the first matching keyword fires the
         * callback once and stops the loop.
         */
        private fun handleMediaRowData(context: Context, uri: Uri) {
            getRealPath(context, uri)?.let { path ->
                KEYWORDS.forEach { keyword ->
                    if (path.contains(keyword)) {
                        callback?.invoke(uri)
                        return
                    }
                }
            }
        }

        private fun getRealPath(
            context: Context,
            uri: Uri
        ): String? {
            var data: String? = null
            // Document URIs carry an id such as "image:42", which is split into the type "image"
            // and the row id "42" and then looked up by _ID in the matching collection.
            if (DocumentsContract.isDocumentUri(context, uri)) {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).toTypedArray()
                val type = split[0]
                val contentUri = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> MediaStore.Files.getContentUri("external")
                }
                val selection = MediaStore.Images.Media._ID + "=?"
                val selectionArgs = arrayOf(split[1])
                data = getDataColumn(context, contentUri, selection, selectionArgs)
            } else if ("content".equals(
                    uri.scheme,
                    ignoreCase = true
                )
            ) {
                // The MediaStore row URIs that pass onChange's filter take this branch and query
                // their own row directly.
                data = getDataColumn(context, uri, null, null)
            } else if ("file".equals(
                    uri.scheme,
                    ignoreCase = true
                )
            ) {
                data = uri.path
            }
            return data
        }

        private fun getDataColumn(
            context: Context,
            uri: Uri,
            selection: String?,
            selectionArgs: Array<String>?
        ): String? {
            // From Android Q on, this reads RELATIVE_PATH, for example "Pictures/Screenshots/".
            // That value has no file name, so the keyword match relies on the folder name; older
            // versions read the absolute DATA path.
            val column = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Files.FileColumns.RELATIVE_PATH
            } else {
                MediaStore.Images.ImageColumns.DATA
            }
            val projection = arrayOf(column)
            context.contentResolver.query(
                uri, projection, selection, selectionArgs,
                null
            )
                ?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val columnIndex = cursor.getColumnIndexOrThrow(column)
                        return cursor.getString(columnIndex)
                    }
                }
            return null
        }
    }

    /**
     * Shows a preview card for each screenshot broadcast on its activity's content FrameLayout,
     * with close, forward and optional feedback and task buttons.
     */
    class ScreenshotBroadcastReceiver constructor(val activity: ComponentActivity) : BroadcastReceiver(), LifecycleObserver {

        /**
         * The card currently shown, together with the container it was added to, so that a new
         * broadcast or a dismissal can remove it.
         */
        var layoutView: View? = null

        var rootLayout: FrameLayout? = null

        /**
         * Starts the slide-out animation and removes the view in the same step, without waiting
         * for the animation to finish.
         */
        private val dismissRunnable = Runnable {
            layoutView?.let {
                layoutView?.startAnimation(AnimationUtils.loadAnimation(it.context,R.anim.slide_out_right))
                rootLayout?.removeView(it)
            }
        }

        /**
         * Guards addObserver so the lifecycle observer is added only once, even though the
         * receiver is reused on every start.
         */
        var observerAdded = false

        /**
         * LocalBroadcastManager delivers on the main thread. Any existing card and its timer are
         * cleared first, so only one card is ever on screen.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            var paramsUri: Uri? = null
            intent?.let {
                paramsUri = it.getParcelableExtra("image_uri") as Uri?
            }
            // The application interface supplies the configuration values that decide whether the
            // feedback and task buttons are wired or hidden.
            val interfaceAidl = WebAidlManger.getInterface()
            val iApplication: IApplication? = interfaceAidl.iApplication
            MLog.e("${activity.localClassName}    addScreenshotView")
            rootLayout?.let {
                if (layoutView != null) {
                    rootLayout!!.removeView(layoutView!!)
                }
            }
            MainThreadUtils.removeCallbacks(dismissRunnable)
            // Assumes the activity's content view is a FrameLayout; the cast throws otherwise.
            rootLayout = activity.findViewById<View>(android.R.id.content) as FrameLayout
            layoutView = View.inflate(activity, R.layout.view_screenshot_show, null)
            GlideApp.with(activity)
                .load(paramsUri)
                .centerCrop()
                .into(layoutView!!.findViewById<ImageView>(R.id.screen_pic))

            // Closing removes the card at once and cancels the pending auto-dismiss.
            layoutView!!.findViewById<AppCompatImageView>(R.id.close_btn).setOnClickListener {
                rootLayout?.removeView(layoutView)
                MainThreadUtils.removeCallbacks(dismissRunnable)
            }

            //传达截屏
            val uri: Uri? = paramsUri
            layoutView!!.findViewById<TextView>(R.id.transfer_tv).setOnClickListener {
                val intent = Intent(activity, ChooseActivity::class.java)
                intent.putExtra("actionType", 15)
                intent.setDataAndType(uri, "image/*")
                activity.startActivity(intent)
                rootLayout?.removeView(layoutView)
                MainThreadUtils.removeCallbacks(dismissRunnable)
            }
            //上报问题
            if (iApplication?.getSysConfigValue("associateCenter", "feedback") != null && iApplication.getSysConfigValue("associateCenter", "feedback")!!.isNotEmpty()
            ) {
                // Wired only when the "feedback" config value is non-empty; otherwise the else
                // branch hides the button and its view.
                layoutView!!.findViewById<TextView>(R.id.upload_error_tv).setOnClickListener {
                    val jsonObject = JSONObject()
                    jsonObject.put("page", "index")
                    jsonObject.put("source", "美信Android")
                    jsonObject.put("pageName", activity.localClassName)
                    jsonObject.put("mip", MxApplication.getInstance().lastUid)
                    // When no URI arrived, uri.toString() puts the text "null" here.
                    jsonObject.put("image", uri.toString())
                    // The JSON extra is stored under the same identifier that the web page is then
                    // opened with.
                    WebAidlManger.getInterface().iPlugin?.run {
                        setExtraByIdentifier(iApplication.getSysConfigValue("associateCenter", "feedback"), jsonObject.toString())
                    }
                    WebHelper.Builder(activity, Intent()).identifier(iApplication.getSysConfigValue("associateCenter", "feedback"))
                        .updateCheck(true)
                        .from(From.MAIN)
                        .start()
                    rootLayout?.removeView(layoutView)
                    MainThreadUtils.removeCallbacks(dismissRunnable)
                }
            } else {
                layoutView?.findViewById<View>(R.id.upload_error_tv)?.isVisible = false
                layoutView?.findViewById<View>(R.id.upload_error_view)?.isVisible = false
            }

            //创建任务
            if (iApplication?.getSysConfigValue("associateCenter", "translateTask") != null && iApplication.getSysConfigValue("associateCenter", "translateTask")!!.isNotEmpty()
            ) {
                // Same pattern as the feedback button, keyed by the "translateTask" config value.
                layoutView!!.findViewById<TextView>(R.id.transfer_mission).setOnClickListener {
                    val jsonObject = JSONObject()
                    jsonObject.put("action", "add")
                    jsonObject.put("image", uri.toString())
                    WebAidlManger.getInterface().iPlugin?.run {
                        setExtraByIdentifier(iApplication.getSysConfigValue("associateCenter", "translateTask"), jsonObject.toString())
                    }
                    WebHelper.Builder(activity, Intent()).identifier(iApplication.getSysConfigValue("associateCenter", "translateTask"))
                        .updateCheck(true)
                        .from(From.MAIN)
                        .start()
                    rootLayout?.removeView(layoutView)
                    MainThreadUtils.removeCallbacks(dismissRunnable)
                }
            } else {
                layoutView?.findViewById<View>(R.id.transfer_mission)?.isVisible = false
                layoutView?.findViewById<View>(R.id.transfer_mission_view)?.isVisible = false
            }
            // Placed at the right edge, centred vertically, with a right margin of 10 dp.
            rootLayout?.run {
                addView(layoutView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                    setMargins(0, 0, SizeUtils.dp2px(activity, 10f), 0)
                })
            }
            layoutView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_right))
            // The card dismisses itself after 5000 ms unless a button cancels the timer or a new
            // screenshot restarts it.
            MainThreadUtils.postDelayed(dismissRunnable, 5000)
        }

        fun addObserver() {
            if (!observerAdded) {
                observerAdded = true
                activity.lifecycle.addObserver(this)
            }
        }

        /**
         * Paired with unregister on ON_STOP, so stopped activities receive no broadcasts and no
         * card appears behind the visible screen.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun register() {
            LocalBroadcastManager.getInstance(activity).registerReceiver(this, intentFilter)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun unregister() {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this)
        }
    }
}
