/*
 * Wraps a REST client for online document editing in static calls that upload, create, send,
 * forward, share to a group, preview, edit and look up files, each returning an RxJava Observable.
 * Every network call goes through one lazily built client cached in clientWps. Each response
 * passes through McFunction before the needed field is mapped out. uploadOnLineWps runs two checks
 * on the local file before its multipart request and yields the fileKey that sendOnLineWps takes.
 * Message payloads are MsgSendBean objects built positionally from sender, recipient, file and
 * scene values, serialized to JSON with a fresh Gson.
 */
package com.drarezo.onlinewps

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.drarezo.http.core.HttpClientFactory
import com.drarezo.http.rx.McFunction
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.type.SidType
import com.drarezo.im.biz.model.ElementOnlineWps
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.api.interceptor.MucRestInterceptor
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.FileUtils
import com.drarezo.util.MMKVExtension
import com.drarezo.util.ToastUtils
import com.branoro.bean.UserAppAccess
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

class OnLineWpsHelper {
    companion object {
        //白名单控制
        fun suit(): Boolean {
            // Gates both the file type check below and nothing else here, so uploads and sends
            // themselves do not re-check access.
            return UserAppAccess.hasMxImOnlineEdit()
        }

        /**
         * 是否为支持文件类型
         */
        fun isSupportOnLineWps(ext: String): Boolean {
            // The stored type list is one comma-separated string, and matching compares each
            // listed entry with the lowercased extension. For example, "DOCX"
            // becomes "docx" and is found in the default list. A blank extension is rejected
            // before the lookup.
            return (suit() && ext.isNotBlank()
                    && MMKVExtension.defaultMMKV().getString(SUPPORT_FILE_TYPE, DEFAULT_TYPE)!!
                    .split(",").map { it.trim() }.contains(ext.toLowerCase()))
        }

        /**
         * Emits nothing (completes empty) when either filter fails, after showing a toast, so
         * subscribers see neither a file key nor an error in those cases.
         */
        fun uploadOnLineWps(context: Context, filePath: String): Observable<String> {
            return Observable.just(File(filePath))
                .filter {
                    if (!it.exists()) {
                        ToastUtils.showShort(context, R.string.file_err_not_found)
                        return@filter false
                    }
                    return@filter true
                }
                .filter {
                    /**
                     * 文件是否超过上限
                     */
                    val limit = UserAppAccess.getFileLimit()
                    // A limit of zero or less disables the size check. Otherwise it is read as
                    // megabytes: a limit of 20 allows up to 20 * 1024 * 1024 = 20971520 bytes.
                    if (limit > 0) {
                        // 文件超过上限不能发送
                        if (it.length() > limit * 1024 * 1024) {
                            val msg = context.getString(R.string.send_file_limit_msg)
                            ToastUtils.showShort(
                                context,
                                String.format(
                                    msg,
                                    it.name,
                                    limit
                                )
                            )
                            return@filter false
                        }
                    }
                    return@filter true
                }
                .concatMap {
                    // Runs only for a file that passed both filters, and passes the original path
                    // rather than the filtered File.
                    uploadWps(context, filePath)
                }
        }

        //上传文件到在线文档
        private fun uploadWps(context: Context, filePath: String?): Observable<String> {
            val file = File(filePath)
            // The file goes in the form part named "file", and its name is sent again as a
            // separate form value alongside it.
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val key = RequestBody.create(MediaType.parse("multipart/form-data"), file.name)
            // The upload result is reduced to data.fileKey, the key later sent with the message.
            return getOnLineWpsClient()
                .uploadWpsToOnLine(body, key)
                .concatMap (McFunction(context) )
                .map{ it.data.fileKey }
        }

        /**
         *  发送给会话
         */
        fun sendOnLineWps(
            context: Context,
            fileKey: String,
            filePath: String,
            sid: String,
            toId: String,
            toName: String
        ): Observable<String> {
            // names and ids are filled only for one-to-one chats: names gets this app's key and
            // ids gets the recipient id. Group and file-transfer sends leave both empty.
            val names = ArrayList<String>()
            val ids = ArrayList<String>()
            var type = ""
            // The sid's type picks the scene string sent to the server. Any type not listed leaves
            // type as an empty string.
            when (MIMClient.getManager(SidManager::class.java).getType(sid)) {
                SidType.CONTACT -> {
                    type = "p2p"
                    names.add(MIMClient.getAppKey()!!)
                    ids.add(toId)
                }
                SidType.GROUPCHAT -> type = "team_g"
                SidType.FILE_TRANSFER -> type = "p2p_pc"
                else -> {}
            }
            // The values fill MsgSendBean by position. Here the real fileKey, the local file's
            // name, length and extension are used, and the two trailing slots stay empty.
            val msg = MsgSendBean(
                names,
                ids,
                MIMClient.getAppKey()!!,
                MucSdk.uid(),
                fileKey,
                File(filePath).name,
                FileUtils.getFileLength(filePath),
                FileUtils.getFileExtension(filePath),
                MucSdk.curUserInfo().name,
                "[" + context.getString(R.string.online_document) + "]",
                type,
                sid,
                MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value,
                toName,
                toId,
                MessageType.MESSAGE_CHAT.typeValue,
                "",
                ""
            )

            // The request body maps the file key to a list holding this single message, e.g.
            // {"<fileKey>": [msg]}.
            val params = HashMap<String, ArrayList<MsgSendBean>>()
            params[fileKey] = arrayListOf(msg)
            MLog.d("在线编辑=======send参数" + Gson().toJson(params))
            return getOnLineWpsClient()
                .sendOnLineWps(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Gson().toJson(params)))
                .concatMap (McFunction(context) )
                .map{ it.toString() }
        }


        /**
         * 转发
         */
        fun transferOnLineWps(context: Context, hashMap: HashMap<String, ArrayList<MsgSendBean>>): Observable<String> {
            // The caller supplies the whole file-key-to-messages map, in the same shape
            // sendOnLineWps builds for a single message.
            MLog.d("在线编辑=======transfer参数" + Gson().toJson(hashMap))
            return getOnLineWpsClient()
                .transferOnLineWps(
                    RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Gson().toJson(hashMap))
                )
                .concatMap (McFunction(context) )
                .map{ it.toString() }
        }


        /**
         * 创建文件
         */
        fun createOnLineWps(context: Context, fileName: String, fileType: String, sid: String, toId: String, toName: String, scene: String): Observable<CreateWpsBean> {
            // Like sendOnLineWps, recipient names and ids are added only for the one-to-one case,
            // judged here from scene rather than from the sid.
            val names = ArrayList<String>()
            val ids = ArrayList<String>()
            if (SidType.CONTACT.equals(scene)) {
                names.add(MIMClient.getAppKey()!!)
                ids.add(toId)
            }
            // The file is created on the server, so the file key is empty and the size is 0. The
            // caller's scene string is sent as-is.
            val msg = MsgSendBean(
                names,
                ids,
                MIMClient.getAppKey()!!,
                MucSdk.uid(),
                "",
                fileName,
                0,
                fileType,
                MucSdk.curUserInfo().name,
                "[" + context.getString(R.string.online_document) + "]",
                scene,
                sid,
                MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value,
                toName,
                toId,
                MessageType.MESSAGE_CHAT.typeValue,
                "",
                ""
            )
            // Unlike send, the body is the bare message object, not a map keyed by file key. The
            // reply's data is returned as CreateWpsBean.
            return getOnLineWpsClient()
                .createOnLineWps(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Gson().toJson(msg)))
                .concatMap ( McFunction(context) )
                .map { it.data }
        }


        /**
         * 在线编辑文件转群共享
         */
        fun tranGroupWpsFile(context: Context, message: IMMessage): Observable<JsonElement> {
            // Assumes the message carries an ElementOnlineWps body; the name, size and online id
            // all come from it.
            val wps = message.getBodyElement<ElementOnlineWps>()!!
            // Scene is fixed to the group type and toName is empty. The existing online file id
            // goes in the seventeenth slot, which send and create leave empty.
            val msg = MsgSendBean(
                arrayListOf(),
                arrayListOf(),
                MIMClient.getAppKey()!!,
                MucSdk.curUserInfo().uid,
                "",
                wps.fileName,
                wps.fileSize,
                FileUtils.getFileExtension(wps.fileName),
                MucSdk.curUserInfo().name,
                "[" + context.getString(R.string.online_document) + "]",
                "team_g",//群共享类型为群聊
                message.sId,
                MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value,
                "",
                message.toId,
                MessageType.MESSAGE_CHAT.typeValue,
                wps.fileWpsId,
                ""
            )
            MLog.d("在线编辑文件转群共享=======tran参数" + Gson().toJson(msg))
            return getOnLineWpsClient()
                .tranGroupWpsFile(
                    RequestBody.create(
                        MediaType.parse("application/json;charset=UTF-8"),
                        Gson().toJson(msg)
                    )
                )
                .concatMap( McFunction(context) )
                .map{ it }
        }


        /**
         * 预览文档
         */
        fun previewOnLineWps(context: Context, fileWpsId: String): Observable<String> {
            // Returns the reply's data string for the given online file id. editOnLineWps below
            // follows the same path with the edit endpoint.
            return getOnLineWpsClient().previewOnLineWps(fileWpsId)
                .concatMap(McFunction(context))
                .map{ it.data }
        }


        /**
         * 编辑文档
         */
        fun editOnLineWps(context: Context, fileWpsId: String): Observable<String> {
            return getOnLineWpsClient().editOnLineWps(fileWpsId)
                .concatMap(McFunction(context))
                .map { it.data }
        }


        /**
         * 获取在线编辑文件信息
         */
        fun getOnlineEditFileInfo(context: Context, fileWpsId: String): Observable<JsonElement> {
            // Returns the whole processed JSON reply unchanged, leaving field extraction to the
            // caller.
            return getOnLineWpsClient()
                .getOnlineEditFileInfo(fileWpsId)
                .concatMap ( McFunction(context) )
                .map { it }
        }


        /**
         * Builds the client on first use and reuses it afterward. It uses a lenient Gson, a
         * 30-second read timeout, MucRestInterceptor on every request, and the base URL from
         * BuildConfigHelper.api().
         */
        private fun getOnLineWpsClient(): OnLineWpsRestClient {
            if (clientWps == null) {
                clientWps = HttpClientFactory.Builder()
                    .gson(
                        GsonBuilder()
                            .setLenient()
                            .create()
                    )
                    .okHttpClientBuilder(
                        OkHttpClient.Builder()
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(MucRestInterceptor())
                    )
                    .url(BuildConfigHelper.api())
                    .build(OnLineWpsRestClient::class.java)
            }
            return clientWps!!
        }

        /**
         * Null until getOnLineWpsClient is first called, then holds the one shared client for all
         * calls in this helper.
         */
        private var clientWps: OnLineWpsRestClient? = null
        /**
         * Key for reading the supported type list from the default MMKV store. DEFAULT_TYPE is
         * used when nothing is stored under it.
         */
        const val SUPPORT_FILE_TYPE = "support_file_type"
        /**
         * Lowercase, comma-separated extensions, matching the lowercased input in
         * isSupportOnLineWps.
         */
        const val DEFAULT_TYPE: String = "doc,docx,ppt,pptx,xls,xlsx"
    }
}
