/*
 * Sends favorite requests to a REST service and wraps them with loading, success and failure
 * feedback on a screen. One Favorites instance is created lazily from the application context. Its
 * init builds a Gson that drops certain message fields and a FavoritesClient whose OkHttp chain
 * adds an access token and language. The three FavoritesClient methods forward straight to that
 * client. The helper overloads turn share info, chat messages or service items into one
 * addFavorite call, and each ends in subscribeAddFavorite, which runs it off the main thread,
 * retries, binds it to the screen's lifecycle and reports the result. Messages are deep-cloned
 * before serialization, and image, file, audio and rich-text messages on IMFileV5 have their file
 * keys copied under "/favor" first; ServiceFavEvent posts on EventBus also become favorites.
 */
package com.drarezo.favorites

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.drarezo.base.AppManager
import com.drarezo.base.BaseActivity
import com.drarezo.base.ITipsDialog
import com.drarezo.base.McLifecycleProvider
import com.drarezo.http.core.HttpClientFactory
import com.drarezo.http.core.OkHttpClientFactory
import com.drarezo.http.interceptor.McLanguageInterceptor
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.im.api.model.ElementShareInfo
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_AUDIO
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_CARD
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_CLOUD_DISK
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_COCO_TASK
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_COMMON
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_FILE
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_IMAGE
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_LOCATION
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_MERGE
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_MISSION_CARD
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_RICHTEXT
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_SHARE
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_STICKER
import com.drarezo.im.api.type.MessageType.SubType.MESSAGE_CHAT_VIDEO
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.biz.model.ElementOnlineWps
import com.drarezo.im.utils.GsonHelper
import com.drarezo.imfile.FileSDK
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.drarezo.muc.rx.Retry
import com.drarezo.sdk.MxApplication
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.ToastUtils
import com.branoro.bean.MessageBuilder
import com.branoro.model.ShareInfo
import com.branoro.serviceno.event.ServiceFavEvent
import com.branoro.serviceno.info.ServiceInfo
import com.branoro.transfer.TransferProtocol
import com.branoro.transfer.getTransferProtocol
import com.branoro.web.WebAidlManger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import okhttp3.Interceptor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements FavoritesClient by delegating to restClient, so the singleton can be used wherever a
 * FavoritesClient is expected while also offering the UI-aware overloads below.
 */
class Favorites(context: Context) : FavoritesClient {
    /**
     * Serializes message bodies sent as favorite content; init makes it skip the listed field
     * names.
     */
    private val mGson: Gson
    /**
     * Network-backed client that every request goes through; it is assigned once, in init.
     */
    private var restClient: FavoritesClient

    companion object {
        /**
         * Volatile together with the second null check inside synchronized lets concurrent first
         * callers build at most one instance and see it fully constructed.
         */
        @Volatile
        private var instance: Favorites? = null

        @JvmStatic
        fun getInstance(context: Context): Favorites {
            if (instance == null) {
                synchronized(Favorites::class) {
                    if (instance == null) {
                        // The application context is stored, not the passed one, so no Activity is
                        // held; once the instance exists, later context arguments are ignored.
                        instance = Favorites(context.applicationContext)
                    }
                }
            }
            return instance!!
        }

        /**
         * 部分消息可以收藏
         */
        private val ADDABLE_SUBTYPE: ArrayList<MessageType.SubType> = arrayListOf(
            MESSAGE_CHAT_FILE, MESSAGE_CHAT_CLOUD_DISK,
            MESSAGE_CHAT_IMAGE, MESSAGE_CHAT_SHARE, MESSAGE_CHAT_RICHTEXT,
            MESSAGE_CHAT_LOCATION, MESSAGE_CHAT_COMMON, MESSAGE_CHAT_AUDIO,
            MESSAGE_CHAT_MERGE, MESSAGE_CHAT_STICKER, MESSAGE_CHAT_COCO_TASK,
            MESSAGE_CHAT_CARD, MESSAGE_CHAT_VIDEO, MESSAGE_CHAT_ONLINE_DOCUMENT,
            MESSAGE_CHAT_MISSION_CARD, MESSAGE_CHAT_ONLINE_WPS_DOCUMENT
        )

        @JvmStatic
        fun canFav(target: MessageType.SubType): Boolean {
            // Plain membership test against the fixed list; any subtype not listed returns false.
            return target in ADDABLE_SUBTYPE
        }
    }

    init {
        // Fields are skipped by name alone, in every class Gson walks, so a field called
        // "timestamp_u" is dropped at any nesting depth, not only on IMMessage.
        mGson = GsonBuilder()
            .setExclusionStrategies(object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes?): Boolean {
                    return when (f?.name) {
                        "isAtMe", "atIds", "atAppkeys",
                        "readIds", "readAppkeys",
                        "isLocalRead", "msgDeliveryState",
                        "msgLocalExt", "timestamp_u" -> true
                        else -> false
                    }
                }

                // No whole class is excluded; only the named fields are.
                override fun shouldSkipClass(clazz: Class<*>?): Boolean {
                    return false
                }
            }).create()

        // Interceptors run in the order added: MucRestInterceptor, then the token step, then
        // McLanguageInterceptor.
        val builder = OkHttpClientFactory.getBuilder()
            .addInterceptor(MucRestInterceptor())
            .addInterceptor(Interceptor { chain ->
                var original = chain.request()
                try {
                    // Attach the access token when the request carries none
                    if (original.header("accessToken") == null) {
                        // This lookup and the accessToken read sit in the try, so any exception
                        // here is logged and the request continues unchanged.
                        val webInterface = WebAidlManger.getInterface()
                        val iApplication = webInterface.iApplication
                        var accessToken: String? = null
                        if (iApplication != null) {
                            accessToken = iApplication.accessToken
                        }
                        // A null or empty token leaves the request without an accessToken header
                        // rather than sending a blank one.
                        if (!TextUtils.isEmpty(accessToken)) {
                            original = original.newBuilder()
                                .addHeader("accessToken", accessToken)
                                .build()
                        }
                    }
                } catch (e: Exception) {
                    MLog.e(e)
                }
                // Proceeds with the rebuilt request if a header was added, otherwise with the
                // original.
                chain.proceed(original)
            })
            .addInterceptor(McLanguageInterceptor(context))
        // The base URL comes from BuildConfigHelper.mamApi(), and the client uses the builder
        // carrying the three interceptors.
        restClient = HttpClientFactory.Builder()
            .url(BuildConfigHelper.mamApi())
            .okHttpClientBuilder(builder)
            .build(FavoritesClient::class.java)
        // Registering during construction means onEvent receives ServiceFavEvent posts as soon as
        // the singleton exists.
        EventBus.getDefault().register(this@Favorites)
    }

    override fun getFavoriteList(params: FavoritesParam): Observable<Result<Page>> {
        return restClient.getFavoriteList(params)
            .doOnNext { }
    }

    override fun addFavorite(
        mip: String?,
        userName: String?,
        type: Int,
        subtype: Int,
        title: String?,
        content: String,
        sourceName: String?
    ): Observable<Result<String>> {
        return restClient.addFavorite(mip, userName, type, subtype, title, content, sourceName)
    }

    override fun delFavorite(vararg id: String): Observable<Result<Any>> {
        // The spread operator passes every given id on to restClient in one call.
        return restClient.delFavorite(*id)
    }

    fun <T> addFavorite(
        activity: T, shareInfo: ShareInfo, action: Action? = null
    ) where T : McLifecycleProvider, T : ITipsDialog {
        // Prefers the page title and falls back to the share title; for example, sharePageTitle ""
        // and title "Report" give name "Report".
        val name = if (TextUtils.isEmpty(shareInfo.sharePageTitle)) {
            shareInfo.title
        } else shareInfo.sharePageTitle
        // Sends type 2 with the share subtype; the content is the whole ShareInfo as JSON from a
        // fresh Gson, so mGson's field exclusions do not apply here.
        subscribeAddFavorite(
            activity, addFavorite(
                MucSdk.uid(),
                name,
                2,
                MESSAGE_CHAT_SHARE.value,
                shareInfo.title,
                Gson().toJson(shareInfo),
                name
            ), action
        )
    }

    /**
     * @param msgs     DO NOT modify msgs!!!
     */
    fun <T> addFavorite(
        activity: T, name: String?, action: Action? = null, vararg msgs: IMMessage
    ) where T : McLifecycleProvider, T : ITipsDialog {
        // With no messages nothing is sent and no loading indicator is shown.
        if (msgs.isEmpty()) return
        // 深拷贝消息
        val messages = msgs.toMutableList()
        for (i in msgs.indices) {
            try {
                messages[i] = messages[i].deepClone()
            } catch (t: Throwable) {
                // If cloning fails, the caller's original message stays in that slot.
                MLog.e(t)
            }
        }
        // More than one message is stored as a single merge favorite; exactly one is stored as
        // itself.
        if (messages.size > 1) {
            // 合并转发的消息需要按照发送时间顺序进行收藏
            var keysCopied = 0
            subscribeAddFavorite(activity,
                Observable.just(messages.sortedBy { it.timestamp })
                    .concatMap { sortedMessages: List<IMMessage> ->
                        val builder = StringBuilder()
                        for ((i, item) in sortedMessages.withIndex()) {
                            item.serial() // 消息需要反序列化
                            // Runs inside concatMap on the IO scheduler; an exception thrown from
                            // copyFileKey ends the stream with an error, which reaches onFailed.
                            // A retry skips the messages whose keys were already copied.
                            if (i == keysCopied) {
                                copyFileKey(item)
                                keysCopied++
                            }
                            // The title is every message's common text joined with no separator.
                            builder.append(ChatMessageHelper.getCommonText(activity.context, item))
                        }
                        // The merge body is the sorted list serialized with mGson, so the excluded
                        // fields are absent from each nested message.
                        val mergeMessage = MessageBuilder.builder()
                            .subType(MESSAGE_CHAT_MERGE)
                            .body(mGson.toJson(sortedMessages))
                            .build()
                        // The merge favorite is filed under the current user's uid and name,
                        // unlike the single-message path below.
                        Favorites.getInstance(activity.context)
                            .addFavorite(
                                MucSdk.uid(),
                                MucSdk.curUserInfo().name,
                                mergeMessage.type,
                                mergeMessage.subType,
                                builder.toString(),
                                mergeMessage.toString(),
                                name
                            )
                    }, action)
        } else {
            var keyCopied = false
            subscribeAddFavorite(activity,
                Observable.just(messages[0])
                    .concatMap { message: IMMessage ->
                        message.serial() // 消息需要反序列化
                        val builder = StringBuilder()
                        // Builds the title from the body by subtype, comparing subtypes by
                        // reference; subtypes not matched here leave the title empty.
                        if (message.messageSubType === MESSAGE_CHAT_RICHTEXT) {
                            val text =
                                message.getBodyElement<List<ElementRichText>>()
                            if (text != null) {
                                for (richText in text) {
                                    // Rich text contributes only its non-empty text parts,
                                    // concatenated in body order.
                                    if (!TextUtils.isEmpty(richText.text)) {
                                        builder.append(richText.text)
                                    }
                                }
                            }
                        } else if (message.messageSubType === MESSAGE_CHAT_COMMON) {
                            if (!TextUtils.isEmpty(message.body)) {
                                builder.append(message.body)
                            }
                        } else if (message.messageSubType === MESSAGE_CHAT_CLOUD_DISK) {
                            // For cloud-disk messages the title is the "title" field of the body's
                            // JSON object.
                            if (!TextUtils.isEmpty(message.body)) {
                                builder.append(
                                    GsonHelper.getString(
                                        message.getBodyElement<JsonObject?>(), "title"
                                    )
                                )
                            }
                        } else if (message.messageSubType === MESSAGE_CHAT_FILE) {
                            val fName = ImMessageFileHelper.elementFile(message).fName
                            if (!TextUtils.isEmpty(fName)) {
                                builder.append(fName)
                            }
                        } else if (message.messageSubType === MESSAGE_CHAT_ONLINE_WPS_DOCUMENT) {
                            // The !! throws if the body does not parse as ElementOnlineWps, which
                            // fails the whole request.
                            val fileName =
                                message.getBodyElement<ElementOnlineWps?>()!!.fileName
                            if (!TextUtils.isEmpty(fileName)) {
                                builder.append(fileName)
                            }
                        } else if (message.messageSubType === MESSAGE_CHAT_SHARE) {
                            val elementShareInfo =
                                message.getBodyElement<ElementShareInfo>()
                            if (elementShareInfo != null) {
                                builder.append(elementShareInfo.title)
                            }
                        }
                        // Key copying happens before serialization so the stored JSON carries the
                        // copied keys.
                        if (!keyCopied) {
                            copyFileKey(message)
                            keyCopied = true
                        }
                        val json = mGson.toJson(message)
                        // The single-message favorite uses the message's own getFId and getFName
                        // and its own type and subtype.
                        Favorites.getInstance(activity.context)
                            .addFavorite(
                                message.getFId(),
                                message.getFName(),
                                message.type,
                                message.getSubType(),
                                builder.toString(),
                                json,
                                name
                            )
                    }, action)
        }
    }

    /**
     * copy文件key
     */
    private fun copyFileKey(message: IMMessage) {
        try {
            // Only rich-text, file, audio and image messages can carry file keys here; others
            // return untouched.
            if (message.messageSubType !== MESSAGE_CHAT_RICHTEXT &&
                message.messageSubType !== MESSAGE_CHAT_FILE &&
                message.messageSubType !== MESSAGE_CHAT_AUDIO &&
                message.messageSubType !== MESSAGE_CHAT_IMAGE
            ) {
                return
            }
            // Only messages whose transfer protocol is IMFileV5 get their keys copied.
            if (getTransferProtocol(message) !== TransferProtocol.IMFileV5) {
                return
            }
            val bucketIds = ArrayList<Int>()
            val fileKeys = ArrayList<String>()
            if (message.messageSubType === MESSAGE_CHAT_RICHTEXT) {
                val elementRichTextList =
                    message.getBodyElement<List<ElementRichText>>()
                if (elementRichTextList != null) {
                    for (elementRichText in elementRichTextList) {
                        if (!TextUtils.isEmpty(elementRichText.bucketId)
                            && !TextUtils.isEmpty(elementRichText.fileKey)
                        ) {
                            // A bucketId that is not numeric becomes 0; for example "12" gives 12
                            // and "12a" gives 0.
                            bucketIds.add(
                                elementRichText.bucketId?.toIntOrNull() ?: 0
                            )
                            fileKeys.add(elementRichText.fileKey!!)
                        }
                    }
                }
                // The body is written back from the parsed list before any copy happens.
                message.body = IMMessage.getGson().toJson(elementRichTextList)
            } else if (
                message.messageSubType === MESSAGE_CHAT_FILE ||
                message.messageSubType === MESSAGE_CHAT_AUDIO ||
                message.messageSubType === MESSAGE_CHAT_IMAGE
            ) {
                // File, audio and image bodies are one JSON object; the !! throws if the body is
                // absent or does not parse.
                val jsonObject =
                    message.getBodyElement<JsonElement>()!!.asJsonObject
                val bucketId = jsonObject["bucketId"]?.asString ?: ""
                val fileKey = jsonObject["fileKey"]?.asString ?: ""
                // Both bucketId and fileKey must be non-empty for the pair to be collected.
                if (!TextUtils.isEmpty(bucketId) && !TextUtils.isEmpty(fileKey)) {
                    bucketIds.add(bucketId.toIntOrNull() ?: 0)
                    fileKeys.add(fileKey)
                }
            }
            var copyList: List<String?>? = null
            // Copy is requested only when at least one pair was collected; an empty result throws,
            // which aborts the favorite.
            if (bucketIds.isNotEmpty() && fileKeys.isNotEmpty()) {
                copyList = FileSDK.getImFileManagerV5()
                    .copy(bucketIds, fileKeys, "/favor")
                if (copyList.isEmpty()) {
                    throw IllegalStateException("copy file key error")
                }
            }
            if (copyList != null && !copyList.isEmpty()) {
                if (message.messageSubType === MESSAGE_CHAT_RICHTEXT) {
                    val elementRichTextList =
                        message.getBodyElement<List<ElementRichText>>()
                    if (elementRichTextList != null) {
                        // copied keys are in the order of the elements that carry a file
                        var copyIndex = 0
                        for (i in elementRichTextList.indices) {
                            val elementRichText = elementRichTextList[i]
                            if (!TextUtils.isEmpty(elementRichText.bucketId)
                                && !TextUtils.isEmpty(elementRichText.fileKey)
                                && copyIndex < copyList.size
                            ) {
                                elementRichText.fileKey = copyList[copyIndex++]
                            }
                        }
                        message.body = IMMessage.getGson().toJson(elementRichTextList)
                    }
                } else if ( // 处理文件
                    message.messageSubType === MESSAGE_CHAT_FILE ||
                    message.messageSubType === MESSAGE_CHAT_AUDIO ||
                    message.messageSubType === MESSAGE_CHAT_IMAGE
                ) {
                    val jsonObject =
                        message.getBodyElement<JsonElement>()!!.asJsonObject
                    val bucketId = jsonObject["bucketId"]?.asString
                    val srcFileKey = jsonObject["fileKey"]?.asString
                    if (!TextUtils.isEmpty(bucketId) && !TextUtils.isEmpty(srcFileKey)) {
                        // 修改文件fileKey
                        jsonObject.addProperty("srcFileKey", srcFileKey) //保存原始值
                        jsonObject.addProperty("fileKey", copyList[0])
                    }
                    // The body is rewritten from the object whether or not the keys were replaced.
                    message.body = jsonObject.toString()
                }
            }
        } catch (t: Throwable) {
            throw t
        }
    }

    fun <T> addFavorite(
        activity: T,
        content: String,
        serviceInfo: ServiceInfo
    ) where T : McLifecycleProvider, T : ITipsDialog {
        // A service item is filed under its sid as a string, with type 2, the image subtype and a
        // null title.
        val observable = addFavorite(
            serviceInfo.sid.toString(),
            serviceInfo.title,
            2,
            MESSAGE_CHAT_IMAGE.getValue(),
            null,
            content,
            serviceInfo.title
        )
        subscribeAddFavorite(activity, observable)
    }

    @Subscribe
    fun onEvent(event: ServiceFavEvent) {
        // Events are dropped without feedback unless the current activity is a BaseActivity, which
        // provides both the lifecycle and the tips dialog that subscribeAddFavorite needs.
        val currentActivity: Activity? = AppManager.getCurrentActivity()
        val activity: BaseActivity<*> =
            if (currentActivity is BaseActivity<*>) {
                currentActivity
            } else {
                return
            }
        val serviceInfo = event.serviceInfo
        // Builds the same request as the service overload above, but takes the content from the
        // event's push info.
        val observable = addFavorite(
            serviceInfo.sid.toString(),
            serviceInfo.title,
            2,
            MESSAGE_CHAT_IMAGE.getValue(),
            null,
            event.servicePushInfo.content,
            serviceInfo.title
        )
        subscribeAddFavorite(activity, observable)
    }

    private fun <T> subscribeAddFavorite(
        activity: T, observable: Observable<Result<String>>, action: Action? = null
    ) where T : McLifecycleProvider, T : ITipsDialog {
        // doOnSubscribe comes after subscribeOn, so showLoading runs on the thread that
        // subscribes, the caller's thread, while the request runs on the IO scheduler.
        observable
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { activity.showLoading() }
            .compose(Retry())
            .compose(activity.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<Result<String>>(activity.context) {
                // A success shows tip 2 with the added text, and then runs the optional action;
                // the action never runs on failure.
                override fun onSuccess(r: Result<String>) {
                    activity.showTips(
                        2,
                        activity.context.getString(R.string.p_session_added_favorites)
                    )
                    if (action != null) {
                        action.run()
                    }
                }

                // A failure hides the tips dialog and shows a long toast through the application
                // instance, so the message does not depend on the activity's context.
                override fun onFailed(e: Throwable) {
                    activity.hideTipsDialog()
                    ToastUtils.showLong(
                        MxApplication.getInstance(),
                        MxApplication.getInstance().getString(R.string.mc_chat_add_favorite_failed)
                    )
                }


                override fun showToast(e: Throwable): Boolean {
                    return true
                }
            })
    }
}
