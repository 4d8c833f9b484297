/*
 * Builds JSON payloads that describe a chat session, its messages and the current user, stores
 * them on the shared PluginBean, and then starts a web page through WebHelper. createTask shows a
 * loading indicator and calls messageTransform. messageTransform turns the messages into nested
 * maps, starts downloads for images that are not cached yet, and waits on RxFileBus events before
 * it serializes the maps with Gson and passes the result to its callback. detail reopens a task
 * from the "data" object in a message body. getSessionType and getSessionName query the IM
 * managers to fill the session fields of every payload.
 */
package com.drarezo.coco

import android.app.Activity
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.drarezo.base.BaseActivity
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.model.Member
import com.drarezo.im.api.model.bodyElement
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.type.SidType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.model.IMElementFile
import com.drarezo.imfile.RxFileBus
import com.drarezo.imfile.api.IMFileEvent
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.FileProvider7
import com.branoro.commonui.type.From
import com.branoro.commonui.type.UserAgentType
import com.branoro.commonui.util.WebHelper
import com.branoro.map.sdk.bean.PluginBean
import com.branoro.transfer.Transfer
import com.branoro.transfer.TransferMethod
import com.branoro.transfer.TransferRequest
import com.branoro.transfer.start
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.json.JSONObject
import java.io.File

fun isCocoEnable(): Boolean {
    return BuildConfigHelper.fCoco()
}

/**
 * Maps each task type to the web identifier that receives its payload, and Space and Mission share
 * one identifier. The when covers every enum constant, so a new TaskType constant needs a branch
 * here.
 */
fun getCocoIdentifier(type: TaskType): String {
    return when (type) {
        TaskType.Schedule -> "com.drarezo.portal.calendar"
        TaskType.Meeting -> "com.drarezo.resourcesMeeting"
        TaskType.Space, TaskType.Mission -> "com.drarezo.mx.coco"
    }
}

/**
 * Builds {name, store:{sessionId, sessionType, sessionName, taskType, roleData}}. roleData is put
 * into store after store is already inside extras, and org.json keeps the reference, so roleData
 * still appears in the payload.
 */
fun enterCoco(activity: Activity, sessionId: String, member: Member?, name: String) {
    var extras = JSONObject()
    extras.put("name", name)
    var store = JSONObject()
    store.put("sessionId", sessionId)
    store.put("sessionType", getSessionType(sessionId))
    store.put("sessionName", getSessionName(sessionId))
    // TaskType.toString lowercases the name, so this stores "space".
    store.put("taskType", TaskType.Space.toString())
    extras.put("store", store)
    val roleData = JSONObject()
    roleData.put("empId", MucSdk.empId())
    roleData.put("uid", MucSdk.uid())

    // When curUserInfo is null, roleData carries only empId, uid and role.
    var userInfo = MucSdk.curUserInfo()
    userInfo?.let {
        roleData.put("name", name)
        // Only the first department's path is sent, and a null or empty list leaves out deptName.
        if (it.userDeptInfoList != null && it.userDeptInfoList.size >= 1) {
            val deptInfo = it.userDeptInfoList[0]
            roleData.put("deptName", deptInfo.deptNamePath)
        }
        roleData.put("photo", it.headPhoto)
    }
    // Role codes "1", "2" and "3" become owner, manager and member. A null member or any other
    // code gives an empty string.
    val role = when (member?.role) {
        "1" -> {
            "owner"
        }
        "2" -> {
            "manager"
        }
        "3" -> {
            "member"
        }
        else -> {
            ""
        }
    }
    roleData.put("role", role)
    store.put("roleData", roleData)

    // The extras are set through the extra property rather than keyed by identifier as in
    // createTask and detail. They must be in place before the page starts.
    PluginBean.getInstance(activity).extra = extras

    // This is the only launch in the file that sets the IMPush user agent.
    WebHelper.intent(activity)
        .from(From.MAIN)
        .identifier(getCocoIdentifier(TaskType.Space))
        .userAgent(UserAgentType.IMPush)
        .start()
}

fun createTask(
    activity: BaseActivity<*>,
    sessionId: String,
    message: IMMessage?,
    taskType: TaskType
) {
    // The loading indicator is shown before the transform, which may finish later. The callback
    // calls hideTipsDialog before it launches the page.
    activity.showLoading(false)
    messageTransform(activity, sessionId, message, taskType) {
        activity.hideTipsDialog()
        // The JSON string from messageTransform is stored under the same identifier that starts
        // the page.
        PluginBean.getInstance(activity).setExtrasStr(getCocoIdentifier(taskType), it)
        WebHelper.intent(activity)
            .from(From.MAIN)
            .identifier(getCocoIdentifier(taskType))
            .start()
    }
}

/**
 * Wraps one message in a list. A null message is skipped later, which gives an empty messages
 * array.
 */
fun messageTransform(
    activity: BaseActivity<*>,
    sessionId: String,
    imMessage: IMMessage?,
    taskType: TaskType,
    callback: (String) -> Unit
) {
    val imMessages = ArrayList<IMMessage?>()
    imMessages.add(imMessage)
    messageTransform(activity, sessionId, imMessages, taskType, callback);
}

/**
 * Produces {"name":"edit","extra":"","store":{taskType, sessionId, sessionName, sessionType,
 * content, messages}}. The callback runs at once when no image needs downloading. Otherwise it
 * runs on the main thread after the download events arrive.
 */
fun messageTransform(
    activity: BaseActivity<*>,
    sessionId: String,
    imMessages: List<IMMessage?>?,
    taskType: TaskType,
    callback: (String) -> Unit
) {
    val imageString=activity.getString(R.string.message_session_type_image);
    val resultMap = HashMap<String, Any>()
    resultMap["name"] = "edit"
    resultMap["extra"] = ""
    val itemMap = HashMap<String, Any?>()
    // itemMap and dataList are attached before they are filled. Gson reads them only when the
    // callback fires, so every later change, including filePath rewrites, is included.
    resultMap["store"] = itemMap
    itemMap["taskType"] = taskType.toString()
    itemMap["sessionId"] = sessionId
    val sessionName = getSessionName(sessionId)
    itemMap["sessionName"] = sessionName
    itemMap["sessionType"] = getSessionType(sessionId)
    val dataList = ArrayList<Any>()
    val imageMessageQueue = ArrayList<HashMap<String, Any?>>()
    itemMap["messages"] = dataList

    if (imMessages != null && imMessages.isNotEmpty()) {
        for (imMessage in imMessages) {
            if (imMessage == null) continue
            // Each rich-text element becomes one entry in data. Image entries are also queued, and
            // the same HashMap instance sits in both lists, so rewriting its filePath later
            // updates the data entry too.
            if (imMessage.messageSubType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                var content = ""
                val elements = imMessage.bodyElement as List<ElementRichText>?
                val dataListItem = ArrayList<Any?>()
                if (elements != null) {
                    // Each element adds its text followed by "\r\n". For example, text "hi"
                    // followed by an image gives "hi\r\n" + imageString + "\r\n".
                    var tempContent = ""
                    for (element in elements) {
                        val imageMessageItem = HashMap<String, Any?>()
                        if (TextUtils.equals(element.type, "image")) {
                            tempContent += "${imageString}\r\n"
                            imageMessageItem["type"] = "image"
                            imageMessageItem["taskId"] = element.taskId
                            imageMessageItem["bucketId"] = element.bucketId
                            imageMessageItem["fileKey"] = element.fileKey
                            // filePath falls back to taskId when fileKey is empty. This value is
                            // what isOk checks below.
                            imageMessageItem["filePath"] =
                                if (TextUtils.isEmpty(element.fileKey)) element.taskId else element.fileKey
                            imageMessageQueue.add(imageMessageItem)
                        } else if (TextUtils.equals(element.type, "text")) {
                            tempContent += "${element.text}\r\n"
                            imageMessageItem["type"] = "text"
                            imageMessageItem["content"] = element.text
                        }
                        // An element of any other type adds an empty map.
                        dataListItem.add(imageMessageItem)
                    }
                    content = tempContent
                }
                // Every message overwrites content, so with several messages only the last one's
                // text remains.
                itemMap["content"] = content
                val item = HashMap<String, Any?>()
                item["type"] = "richText"
                item["data"] = dataListItem
                item["timestamp"] = imMessage.timestamp
                item["fromName"] = imMessage.fName
                dataList.add(item)
            } else if (imMessage.messageSubType == MessageType.SubType.MESSAGE_CHAT_COMMON) {
                // A common chat message uses its raw body as both content and item text.
                itemMap["content"] = imMessage.body
                val item = HashMap<String, Any?>()
                item["type"] = "text"
                item["content"] = imMessage.body
                item["timestamp"] = imMessage.timestamp
                item["fromName"] = imMessage.fName
                dataList.add(item)
            } else if (imMessage.messageSubType == MessageType.SubType.MESSAGE_CHAT_IMAGE) {
                itemMap["content"] = imageString
                val item = HashMap<String, Any?>()
                // The image body is parsed as IMElementFile, so any of its fields may be null.
                val fileContent: IMElementFile? = Gson().fromJson(imMessage.body, IMElementFile::class.java)
                item["type"] = "image"
                item["fileKey"] = fileContent?.fileKey
                item["taskId"] = fileContent?.taskId
                item["bucketId"] = fileContent?.bucketId
                item["filePath"] =
                    if (TextUtils.isEmpty(fileContent?.fileKey)) fileContent?.taskId else fileContent?.fileKey
                item["timestamp"] = imMessage.timestamp
                item["fromName"] = imMessage.fName
                dataList.add(item)
                // The same map goes into the messages list and into the download queue.
                imageMessageQueue.add(item)
            }
        }
        // index counts matching DONE or ERROR events. isDown records whether any download was
        // started.
        var index = 0
        var isDown = false
        // The subscription is made before any download starts below, so early events are not
        // missed. bindToLifecycle disposes it with the activity's lifecycle.
        if (imageMessageQueue.size > 0) {
            // Images not yet cached locally are downloaded; the result is delivered once every image has finished
            RxFileBus.getDefault().toObservable(IMFileEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(activity.bindToLifecycle<IMFileEvent>())
                .subscribe(Consumer<IMFileEvent> { event ->
                    val request = event.request
                    // The request tag is compared with each queued item's taskId or fileKey.
                    val fileId = request.tag.toString()
                    when (event.state) {
                        IMFileEvent.STATE.DONE -> {
                            // Every queued item whose taskId or fileKey equals the tag gets a
                            // content URI for the local file, and each match advances index.
                            for (imageItem in imageMessageQueue) {
                                if (TextUtils.equals(
                                        imageItem["taskId"]?.toString(),
                                        fileId
                                    ) || TextUtils.equals(
                                        imageItem["fileKey"]?.toString(),
                                        fileId
                                    )
                                ) {
                                    val uri =
                                        FileProvider7.getUriForFile(
                                            activity,
                                            File(ImMessageFileHelper.filePath(fileId))
                                        )

                                    imageItem["filePath"] = uri.toString()

                                    // With two queued images, the second matching event makes
                                    // index equal 2, and the map is serialized and delivered.
                                    index++
                                    if (index == imageMessageQueue.size) {
                                        var json = Gson().toJson(resultMap)
                                        callback(json)
                                    }
                                }
                            }
                        }
                        // A failed download is handled exactly like a finished one, so a failure
                        // still lets the result complete.
                        IMFileEvent.STATE.ERROR -> {
                            for (imageItem in imageMessageQueue) {
                                if (TextUtils.equals(
                                        imageItem["taskId"]?.toString(),
                                        fileId
                                    ) || TextUtils.equals(
                                        imageItem["fileKey"]?.toString(),
                                        fileId
                                    )
                                ) {
                                    val uri =
                                        FileProvider7.getUriForFile(
                                            activity,
                                            File(ImMessageFileHelper.filePath(fileId))
                                        )

                                    imageItem["filePath"] = uri.toString()

                                    index++
                                    if (index == imageMessageQueue.size) {
                                        var json = Gson().toJson(resultMap)
                                        callback(json)
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
                )
            // Cached images get their filePath replaced by a FileProvider content URI right away,
            // and no download starts for them.
            for (imageItem in imageMessageQueue) {
                if (ImMessageFileHelper.isOk(imageItem["filePath"].toString())) {
                    val uri =
                        FileProvider7.getUriForFile(
                            activity,
                            File(ImMessageFileHelper.filePath(imageItem["filePath"].toString()))
                        )
                    imageItem["filePath"] = uri.toString()
                    index++
                    continue
                }
                // Starts a download for each uncached image, and its DONE or ERROR event arrives
                // through the subscription above.
                downFile(imageItem)
                isDown = true
            }
            // When every image was already cached, the result is delivered synchronously.
            if (!isDown) {
                var json = Gson().toJson(resultMap)
                callback(json)
            }
        } else {
            // The messages contain no images, so the callback runs synchronously.
            val json = Gson().toJson(resultMap)
            callback(json)
        }
    } else {
        // A null or empty list still produces a payload with an empty messages array.
        val json = Gson().toJson(resultMap)
        callback(json)
    }
}


/**
 * The download id prefers fileKey whenever it is non-empty, and otherwise uses taskId.
 * messageTransform never sets a protocol key, so null is passed for its items.
 */
fun downFile(
    imageItem: HashMap<String, Any?>
) {
    val taskId = imageItem["taskId"]
    val fileKey = imageItem["fileKey"]
    val bucketId = imageItem["bucketId"]
    val protocol = imageItem["protocol"]
    val id = if (!TextUtils.isEmpty(fileKey?.toString())) {
        fileKey.toString()
    } else {
        taskId?.toString()
    }


    val transferProtocol =
        Transfer.getTransferProtocol(protocol?.toString(), taskId?.toString(), fileKey?.toString())
    // Any exception thrown while building or starting the request is printed and swallowed.
    try {
        TransferRequest.Builder()
            .id(id)
            .protocol(transferProtocol)
            .transferMethod(TransferMethod.DOWNLOAD)
            .start()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The message body must be a JSON string, because JSONObject throws JSONException otherwise. Its
 * "data" object becomes the store of the detail payload.
 */
fun Activity.detail(imMessage: IMMessage) {
    val activity = this
    val extras = JSONObject()
    extras.put("name", "detail")
    val store = JSONObject(imMessage.body)
    extras.put("store", store.optJSONObject("data"))
    var jsonElement = imMessage.bodyElement as JsonElement?

    val data = store.optJSONObject("data")

    // optString returns an empty string when taskType is missing. That matches no enum name, so
    // nothing is launched.
    val taskType = data?.optString("taskType")
    var type: TaskType? = null
    taskType?.let {
        // Names are compared case-insensitively, so both "space" and "Space" select Space.
        type = TaskType.values().firstOrNull { t ->
            t.name.toLowerCase() == it.toLowerCase()
        }
    }
    type?.let {
        PluginBean.getInstance(activity).setExtras(
            getCocoIdentifier(it),
            extras
        )

        WebHelper.intent(activity)
            .from(From.MAIN)
            .identifier(getCocoIdentifier(it))
            .start()
    }
}


/**
 * CONTACT becomes "personchat" and GROUPCHAT becomes "groupchat". Any other sid type is sent as
 * its toString.
 */
fun getSessionType(sessionId: String): String {
    val sid = MIMClient.getManager(SidManager::class.java).getType(sessionId)
    return when (sid) {
        SidType.CONTACT -> {
            "personchat"
        }
        SidType.GROUPCHAT -> {
            "groupchat"
        }
        else -> {
            sid.toString()
        }
    }
}

/**
 * Returns the session's name, or an empty string when the session or its name is null.
 */
fun getSessionName(sessionId: String): String {
    val session = MIMClient.getManager(SessionManager::class.java).query(sessionId)
    session?.let {
        it.name?.let { name -> return name }
    }
    return ""
}
