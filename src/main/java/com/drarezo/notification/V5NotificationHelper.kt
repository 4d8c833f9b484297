/*
 * Builds, posts and cancels the app's system notifications and owns the notification channels they
 * use, as one shared instance per process. On API 26 and up, the init block creates the message
 * channel and the "other" channel and deletes two retired channel IDs; the video channel is
 * created only on request. Generic notifications go through createDefaultNotificationBuilder and
 * notify(id, builder). Chat sessions take the notify(session) path: foreground check, clearing of
 * remote pushes, global switches, filter(), then a chat-specific builder. Local message
 * notifications carry a boolean extra, which lets cancelRemotePush tell them apart from push
 * notifications on the same channel.
 */
package com.drarezo.notification

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SettingManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.manager.UserManager
import com.drarezo.im.api.manager.isMiXinWithSid
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.type.SidType
import com.drarezo.lifecycle.McAppContext
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.session.bean.SessionSubtextBean
import com.drarezo.util.ResUtils
import com.drarezo.util.StringUtils
import com.branoro.bean.SettingBean
import java.io.Serializable
import java.sql.SQLException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 1、默认的消息通道
 * 2、其他的通道
 * 3、视讯
 */
class V5NotificationHelper(private val mcAppContext: McAppContext) : ContextWrapper(mcAppContext.applicationContext) {

    /**
     * Small-icon resource used by both builders; init sets the packaged default, and
     * setNotificationSmallIcon can replace it later.
     */
    private var mSmallIconId: Int = 0


    private val notificationSmallIcon: Int
        get() = mSmallIconId

    /**
     * The cast requires the application context to be an Application; a null value fails at the !!
     * with a NullPointerException.
     */
    init {
        (applicationContext as Application?)!!.registerActivityLifecycleCallbacks(ActivityCallbacks())
        // Channels exist only from API 26; creating a channel whose ID already exists keeps the
        // user's settings for it, so this runs safely on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chatName = StringUtils.getStringByName(this, "notification_channel_msg_name")
            createNotificationChannel(getMsgChannelId(this), chatName)
            createNotificationChannel(getOtherChannelId(this), getOtherChannelName(this))
            //删除不用的渠道
            deleteNotificationChannel("filedownloader_channel")
            deleteNotificationChannel("com.drarezo.mail.service.StartServiceCompact")

        }
        mSmallIconId = R.drawable.mc_ic_notification
    }


    /**
     * Every channel made here has high importance, vibration on and public lock-screen visibility,
     * and the channel name doubles as its description.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(channelId: String, channelName: String) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val chatChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        chatChannel.description = channelName
        chatChannel.enableVibration(true)
        chatChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(chatChannel)
    }

    /**
     * Any failure while resolving the raw "meeting_call_in" resource leaves uri null, and the
     * channel then keeps the system default sound.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createVideoNotificationChannel(context: Context) {
        val videoName = applicationContext.getString(R.string.notification_channel_video_name)
        val channelId = getVideoChannelId(context)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val uri = runCatching {
            val callInRes = ResUtils.getResIdentifier(context, "meeting_call_in", "raw")
            Uri.parse("android.resource://" + context.packageName + "/" + callInRes)
        }.getOrNull()

        val chatChannel = NotificationChannel(channelId, videoName, NotificationManager.IMPORTANCE_HIGH)
        chatChannel.description = videoName
        chatChannel.enableVibration(true)
        chatChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        // The sound is tagged as voice-communication sonification, so the system treats it as a
        // call alert rather than a media sound.
        if (uri != null) {
            chatChannel.setSound(
                uri,
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build()
            )
        }
        notificationManager.createNotificationChannel(chatChannel)
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun deleteNotificationChannel(channelId: String) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.deleteNotificationChannel(channelId)
    }

    /**
     * Opens the system settings page for a single channel of this package.
     */
    fun openChannelSetting(channelId: String) {
        val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId)
        // The helper runs on the application context rather than an activity, so starting an
        // activity needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Starting the activity only when something resolves the intent avoids
        // ActivityNotFoundException on devices without this settings screen.
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(intent)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun openNotificationSetting() {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            startActivity(intent)
        }
    }

    /**
     * Every post ends here; posting again with the same id replaces the earlier notification
     * instead of adding a new one.
     */
    fun notify(id: Int, builder: NotificationCompat.Builder) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(id, builder.build())
    }

    /**
     * The id comes from the title's hash, so two calls with the same title share one id and the
     * second replaces the first.
     */
    fun notify(contentTitle: String, contentText: String) {
        notify(contentTitle.hashCode(), contentTitle, contentText)
    }

    /**
     * Posts to the "other" channel, the one for notifications that are not chat messages.
     */
    fun notify(notificationId: Int, contentTitle: String, contentText: String) {
        notify(getOtherChannelId(this), notificationId, contentTitle, contentText)
    }

    /**
     * 创建一条通用通知
     */
    fun notify(channelId: String, notificationId: Int, contentTitle: String, contentText: String) {
        notify(
            notificationId, createDefaultNotificationBuilder(
                channelId, notificationId, contentTitle, contentText
            )
        )
    }

    /**
     * With no pendingIntent given, a tap launches the implicit action "<package>.MainActivity" and
     * passes the notification id as an extra.
     */
    fun createDefaultNotificationBuilder(
        channelId: String,
        notificationId: Int,
        contentTitle: String,
        contentText: String,
        pendingIntent: PendingIntent? = null
    ): NotificationCompat.Builder {
        /** 默认启动app */
        val contentIntent = pendingIntent ?: PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(),
            Intent(packageName + ".MainActivity").apply {
                // Because the request code is the current time truncated to an Int, each call
                // almost always gets its own PendingIntent rather than updating one built earlier.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(EXTRA_NOTIFICATION_ID, notificationId)
            },
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(notificationSmallIcon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setTicker(contentText)
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentIntent(
                contentIntent
            )
            .setDefaults(Notification.DEFAULT_ALL).setVisibility(Notification.VISIBILITY_PRIVATE)
        // Before API 26 there are no channels, so sound and vibration come from the user's
        // settings through setBuilderExtra, which overrides the DEFAULT_ALL set above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setBuilderExtra(builder)
        }
        return builder
    }

    /** region 一些通知的特殊处理 */

    /**
     * 通知未读会话
     */
    @Throws(SQLException::class, JSONException::class)
    fun notify(collection: Collection<IMSession>) {
        // Posts each session in order; an SQLException or JSONException from one session stops the
        // loop and skips the sessions after it.
        for (imSession in collection) {
            notify(imSession)
        }
    }

    /**
     * 对单条会话发送通知
     */
    @Throws(SQLException::class, JSONException::class)
    fun notify(session: IMSession) {
        /**首先判断是否在前台 */
        if (!mcAppContext.isAppBackground()) {
            // While the app is in the foreground, no message notification is shown, and any
            // message-channel notifications already showing are cleared.
            cancelByChannel(getMsgChannelId(this))
            return
        }
        // Runs before the settings checks, so push notifications on the message channel are
        // cleared even when this session ends up without a local notification.
        cancelRemotePush()
        /** 1、首先检查通知开关  */
        if (!SettingBean.getInstance().isNotifyMessageEnableByCacheInfo) {
            return
        }

        /** 2、pc在线且开启静音时不发通知 */
        if (UserManager.get()
                .isPcOnline() && SettingManager.get()
                .isMuteAlerts()
        ) {
            return
        }

        /** 3、过滤消息 */
        if (filter(session)) {
            return
        }

        // Nothing stores a session subtitle, so it is made from the last message as the session list does.
        if (session.subTitle.isNullOrEmpty()) {
            session.subTitle = SessionSubtextBean.getSessionSubtext(this, session.message)
        }
        // Group audio/video messages use their own text. Other messages show either a generic "new
        // message" string when message content is hidden, or the session subtitle, prefixed with
        // the unread count when it is above one: unread 3 and subtitle "hi" give "[3]hi".
        val showTxt = if (session.message.messageSubType == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_AV_CHAT) {
            getGroupAVChatText(MxApplication.getInstance().applicationContext, session.message)
        } else {
            if (!SettingBean.getInstance().showMessagePlain()) {
                StringUtils.getStringByName(this, "p_session_got_new_msg")
            } else {
                if (session.unread > 1) {
                    "[${session.unread}]" + session.subTitle
                } else {
                    session.subTitle
                }
            }
        }

        var intent: Intent? = null
        // Picks what a tap opens from the session's sid type: the chat screen with session details
        // for ordinary contacts and group chats, the push screen with the message for service
        // accounts, and the main screen otherwise.
        val sidType = SidManager.get().getType(session.sid)
        when (sidType) {
            SidType.GROUP_NOTICE -> intent = Intent(packageName + ".MainActivity")
            SidType.CONTACT, SidType.GROUPCHAT -> {
                // Contacts and group chats for which isMiXinWithSid is true open the main screen
                // instead of the chat screen.
                if (session.sid.isMiXinWithSid) {
                    intent = Intent(packageName + ".MainActivity")
                } else {
                    intent = Intent(packageName + ".chat")
                    intent.putExtra("sid", session.sid)
                    intent.putExtra("name", session.name)
                    intent.putExtra("uid", session.uid)
                    intent.putExtra("appkey", session.appkey)
                    intent.putExtra(EXTRA_REFRESH_UNREAD, true)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            }
            SidType.SERVICE_NO -> {
                intent = Intent(packageName + ".push")
                // The message is sent as a Serializable extra, so the cast throws if the message
                // object does not implement Serializable.
                intent.putExtra("msg", session.message as Serializable)
            }
            else -> intent = Intent(packageName + ".MainActivity")
        }

        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The notification id is also session.id, so the screen that opens can match the tap to
        // the notification it came from.
        intent.putExtra(EXTRA_NOTIFICATION_ID, session.id)


        // The request code is the sid hash with FLAG_UPDATE_CURRENT, so each session keeps one
        // PendingIntent whose extras are refreshed on every new message.
        val contentIntent = PendingIntent.getActivity(
            this,
            session.sid.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        // The badge number is the total unread count from SessionManager, not this session's
        // count.
        val builder = NotificationCompat.Builder(this, getMsgChannelId(this))
            .setSmallIcon(notificationSmallIcon)
            .setContentTitle(session.name)
            .setContentText(showTxt)
            .setTicker(showTxt)
            .setPriority(Notification.PRIORITY_HIGH)
            .setContentIntent(
                contentIntent
            ).setDefaults(Notification.DEFAULT_ALL)
            .setVisibility(Notification.VISIBILITY_PRIVATE)
            .setNumber(SessionManager.get().getAllUnread(0))
        //因为把所有远程通知都取消，所以加个flag区别remote 和 local
        builder.setExtras(Bundle().apply {
            // This flag is what cancelRemotePush checks, so local message notifications survive
            // when remote pushes are cleared.
            putBoolean(EXTRA_LOCAL_NOTIFICATION, true)
        })
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setBuilderExtra(builder)
        }
        // When users choose to see message content, the notification switches from private to
        // public lock-screen visibility, so the text shows on the lock screen.
        if (SettingBean.getInstance().showMessagePlain()) {
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }
        // One notification per session: a later message in the same session replaces the earlier
        // notification.
        notify(session.id, builder)
    }


    private fun getGroupAVChatText(context: Context, imMessage: IMMessage?): String {
        val sb = StringBuilder()
        try {
            val body = imMessage!!.body
            val jsonObject = JSONObject(body)
            val roomType = jsonObject.optInt("roomType")
            val operation = jsonObject.optString("operation")
            var array: JSONArray? = null
            try {
                array = jsonObject.getJSONArray("targetUserIds")
            } catch (ignored: Exception) {
            }

            //每一个targetUserIdKey
            val kvList = ArrayList<String>()
            if (array != null) {
                if (array.length() > 0) {
                    val size = array.length()
                    for (i in 0 until size) {
                        kvList.add(array.getString(i).toString())
                    }
                }
            }
            return sb.toString()
        } catch (e: Exception) {
            MLog.e(e)
        }

        return sb.toString()
    }

    /**
     * 判断需要过滤的消息，返回true过滤，false不过滤
     */
    @Throws(JSONException::class)
    fun filter(session: IMSession): Boolean {
        // Returns true to suppress the notification. A session with no message, or whose last
        // message was sent by the current user, is always suppressed.
        val lastContent = session.message ?: return true
        //自己发给自己的消息
        if (lastContent.isSender) {
            return true
        }
        //过滤拆红包提示消息
        if (lastContent.messageType == MessageType.MESSAGE_NOTIFICATION_NORMAL && lastContent.messageSubType == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_P2P_RED_PACKET_TIP) {
            return true
        }
        // A meeting-start message is suppressed when the current uid appears in the "participants"
        // text; the check is a substring match, and a parse error lets the message fall through to
        // the checks below.
        if (lastContent.messageSubType == MessageType.SubType.MESSAGE_CHAT_ZOOM_MEETING_START) {
            try {
                val body = lastContent.body
                val participants = JSONObject(body).optString("participants")
                val uid = MucSdk.uid()
                if (participants.contains(uid)) {
                    return true
                }
            } catch (ignored: Throwable) {

            }
        }
        //过滤音视频会话断开的消息提醒
        if (lastContent.messageSubType == MessageType.SubType.MESSAGE_CHAT_AV_CHAT) {
            val body = lastContent.body
            val json = JSONObject(body)
            val operation = json.optString("operation")

            if (!"START".equals(operation) && !"NOTACCEPT".equals(operation) && !"CANCEL".equals(
                    operation
                )
            ) {
                return true
            }
        }

        //被邀请加入了音视频群组，提醒
        if (lastContent.messageSubType == MessageType.SubType.MESSAGE_NOTIFICATION_GROUP_AV_CHAT) {
            try {
                val body = lastContent.body
                val jsonObject = JSONObject(body)
                val operation = jsonObject.optString("operation")
                var array: JSONArray? = null
                try {
                    array = jsonObject.getJSONArray("targetUserIds")
                } catch (ignored: Exception) {
                }

                //每一个targetUserIdKey
                val kvList = ArrayList<String>()
                if (array != null) {
                    if (array.length() > 0) {
                        val size = array.length()
                        for (i in 0 until size) {
                            kvList.add(array.getString(i).toString())
                        }
                    }
                }
                return if ("CREATE" == operation || "INVITE" == operation) {
                    //拉你进群聊才显示
                    if (kvList.contains(MucSdk.uid())) {
                        false
                    } else true
                } else if ("INVITED_OVER" == operation) {
                    !kvList.contains(MucSdk.uid()) //包含我才提醒,否则不提醒
                } else true
            } catch (e: Exception) {
                MLog.e(e)
                return true
            }

        }

        //按会话的提醒设置判断
        return !SettingBean.getInstance().needNotify(session.sid)
    }

    /**
     * Maps the two cached settings to builder defaults: sound and vibration both on gives
     * DEFAULT_ALL, sound only gives DEFAULT_SOUND, vibration only gives DEFAULT_VIBRATE, and
     * neither gives lights only.
     */
    private fun setBuilderExtra(builder: NotificationCompat.Builder) {
        val player = SettingBean.getInstance().isMessageVoiceEnableByCacheInfo
        val shake = SettingBean.getInstance().isMessageVibrateEnableByCacheInfo
        if (player && shake) {
            builder.setDefaults(Notification.DEFAULT_ALL)
        } else if (player) {
            builder.setDefaults(Notification.DEFAULT_SOUND)
        } else if (shake) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE)
        } else {
            builder.setDefaults(Notification.DEFAULT_LIGHTS)
        }
    }

    fun cancel(id: Int) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
    }

    /**
     * Matches active notifications by channel ID; below API 26 nothing is cancelled.
     */
    fun cancelByChannel(channelId: String) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (sbn in notificationManager.activeNotifications) {
                val notification = sbn.notification
                if (TextUtils.equals(notification.channelId, channelId)) {
                    notificationManager.cancel(sbn.id)
                }
            }
        }
    }

    /**
     * Cancels message-channel notifications that lack the local flag, that is, ones this helper's
     * session path did not post. It does nothing below API 26.
     */
    private fun cancelRemotePush() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (sbn in notificationManager.activeNotifications) {
                val notification = sbn.notification
                if (TextUtils.equals(notification.channelId, getMsgChannelId(this)) &&
                    !sbn.notification.extras.getBoolean(EXTRA_LOCAL_NOTIFICATION, false)
                ) {
                    notificationManager.cancel(sbn.id)
                }
            }
        }
    }

    /**
     * 取消当前所有通知
     */
    fun cancelAll() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Cancels every active notification whose channel is not listed; with no arguments, every
     * active notification is cancelled, and below API 26 none are.
     */
    fun cancelAllExclude(vararg channelIds: String) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val activeNotifications = notificationManager.activeNotifications
            for (sbn in activeNotifications) {
                val notification = sbn.notification
                val exclude = channelIds.any { TextUtils.equals(notification.channelId, it) }
                if (!exclude) {
                    notificationManager.cancel(sbn.id)
                }
            }
        }
    }

    /**
     * An id whose drawable lookup throws, or returns null, falls back to the packaged default
     * icon, so the stored icon always points at a drawable that loaded.
     */
    fun setNotificationSmallIcon(@DrawableRes resId: Int) {
        var resId = resId
        try {
            val drawable = resources.getDrawable(resId)
            if (drawable == null) {
                resId = R.drawable.mc_ic_notification
            }
        } catch (e: Exception) {
            resId = R.drawable.mc_ic_notification
        }

        mSmallIconId = resId
    }

    /** endregion  */

    companion object {
        /**
         * 标识通知id，在点击通知后获取到
         */
        private const val EXTRA_NOTIFICATION_ID = "notificationId"
        /**
         * 由于push不应该删除mx的主动通知，所以标识本地通知，取消push时检查一下
         */
        private const val EXTRA_LOCAL_NOTIFICATION = "localNotification"
        /**
         * 打开会话时刷新未读
         */
        private const val EXTRA_REFRESH_UNREAD = "refreshUnread"
        /**
         * Holds the process-wide helper; it keeps only the application context, so no activity is
         * retained.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var sInstance: V5NotificationHelper? = null

        /**
         * Uses double-checked locking so only one helper, with its init-time channel setup, is
         * created. The application context must implement McAppContext, or the cast throws
         * ClassCastException.
         */
        @JvmStatic
        fun getInstance(context: Context): V5NotificationHelper {
            if (sInstance == null) {
                synchronized(V5NotificationHelper::class.java) {
                    if (sInstance == null) {
                        sInstance = V5NotificationHelper(context.applicationContext as McAppContext)
                    }
                }
            }
            return sInstance!!
        }


        /**
         * 接收新消息的通知通道
         */
        @JvmStatic
        fun getMsgChannelId(context: Context): String {

            // The channel ID comes from a string resource looked up by name, so each app that
            // embeds this code can set its own ID.
            return StringUtils.getStringByName(context, "notification_channel_msg_id")
        }

        /**
         * 其他通知通道，例如本地通知
         */
        @JvmStatic
        fun getOtherChannelId(context: Context): String {

            return StringUtils.getStringByName(context, "notification_channel_other_id")
        }


        @JvmStatic
        fun getOtherChannelName(context: Context): String {

            return StringUtils.getStringByName(context, "notification_channel_other_name")
        }

        /**
         * 视讯会议通道名称
         */

        @JvmStatic
        fun getVideoConferenceChannelName(context: Context): String {
            // Returns a localized name only; no channel is created here.
            return context.getString(R.string.meeting_video_conferences)
        }

        @JvmStatic
        fun getVideoChannelId(context: Context): String {
            // Returns a fixed ID whatever context is passed; createVideoNotificationChannel uses
            // this ID.
            return "com.drarezo.notification.video"
        }

        @JvmStatic
        fun getVideoConferenceChannelId(context: Context): String {
            return "com.drarezo.notification.video.conferences"
        }
    }
}


/**
 * Receives every activity lifecycle event of the application it is registered with in the helper's
 * init block; each override has an empty body.
 */
private class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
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
}
