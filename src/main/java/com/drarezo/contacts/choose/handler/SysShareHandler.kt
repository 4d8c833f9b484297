/*
 * Handles content shared into the app from other apps once a single contact, group or session has
 * been picked. It asks for storage read permission, turns the shared URIs into local files with
 * Glide on an IO thread, and shows a confirmation dialog with a preview and an optional
 * leave-message field. Confirming sends the content as images, a file, plain text or a share card,
 * then finishes the activity. Every send path resolves its target through getSidAndUid and adds
 * the typed note through leaveMessage.
 */
package com.drarezo.contacts.choose.handler

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drarezo.contacts.adapter.SelectedAdapter
import com.drarezo.contacts.choose.ChooseEnv
import com.drarezo.contacts.choose.item.GroupSelectedItem
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.contacts.choose.item.SessionSelectedItem
import com.drarezo.contacts.choose.item.UserSelectedItem
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.DataFetchType
import com.drarezo.im.api.type.MessageType
import com.drarezo.log.MLog
import com.drarezo.main.activity.MainActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.sticker.emojicon.Emojix
import com.drarezo.util.ResUtils
import com.drarezo.util.SizeUtils
import com.drarezo.util.StringUtils
import com.drarezo.util.ToastUtils
import com.branoro.bean.ChatBean
import com.branoro.bean.MessageBuilder
import com.branoro.bean.UserAppAccess
import com.branoro.fragment.PermissionSettingDialog
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.model.ShareInfo
import com.branoro.type.MainFromType
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class SysShareHandler(env: ChooseEnv) : SelectHandler(env) {


    /**
     * Nothing happens unless the intent has a non-empty MIME type. requestEach emits one
     * Permission per requested permission, and the filter lets only a grant through. Files are
     * resolved after observeOn(io) because Glide's submit().get() blocks the calling thread. The
     * dialog is built back on the main thread.
     */
    @SuppressLint("CheckResult")
    override fun handleSingleSelect(item: SelectedItem?, intent: Intent?) {
        if (intent == null) return
        val type = intent.type
        if (type?.isNotEmpty() == true) {
            RxPermissions(context())
                    .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .filter { permission: Permission ->
                        if (permission.granted) {
                            return@filter true
                        } else {
                            // When a denial comes with no rationale to show, the system will not
                            // prompt again, so the user is sent to the settings dialog instead.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(context(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                PermissionSettingDialog().showDialog(context().supportFragmentManager, Manifest.permission.READ_EXTERNAL_STORAGE)
                            }
                        }
                        // A denied permission stops the chain here, so no files are loaded and no
                        // dialog appears.
                        return@filter false
                    }
                    .observeOn(Schedulers.io())
                    .map<List<File>> { e ->
                        getFilePathList(intent)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ list -> createDialog(item!!, intent, list) }) { e -> MLog.e("SysShareHandler handleSingleSelect error:" + e.message) }
        }
    }

    /**
     * ACTION_SEND carries one URI in EXTRA_STREAM, and any other action is read as an ArrayList of
     * URIs. Without EXTRA_STREAM, the intent's data URI is used instead. Each URI is resolved to a
     * local File through Glide's asFile().submit().get(), which blocks, so this must run off the
     * main thread. A text-only share with neither source returns an empty list.
     */
    private fun getFilePathList(intent: Intent): List<File> {
        val fileList = ArrayList<File>()
        val uriList: MutableList<Parcelable> = ArrayList()

        if (intent.hasExtra(Intent.EXTRA_STREAM)) {
            if (TextUtils.equals(intent.action, Intent.ACTION_SEND)) {
                uriList.add(intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)!!)
            } else {
                uriList.addAll(intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)!!)
            }
        } else {
            // This branch runs only when EXTRA_STREAM is absent, so uriList stays empty and the
            // loop below adds nothing.
            intent.data?.run {
                val file = Glide.with(env().context()).asFile().load(this).submit().get()
                fileList.add(file)
            }
        }
        uriList.forEach { uri ->
            val file = Glide.with(env().context()).asFile().load(uri).submit().get()
            fileList.add(file)
        }
        return fileList
    }

    private fun createDialog(item: SelectedItem, intent: Intent, fileList: List<File>) {
        // handleSingleSelect only calls this when the type is non-empty.
        val type = intent.type!!
        val view = LayoutInflater.from(context()).inflate(R.layout.p_contacts_dialog_share_message_content, null)
        val title = view.findViewById<TextView>(R.id.title)
        title.text = context().getString(R.string.p_contacts_send_msg_to)
        val selectedItems = HashSet<SelectedItem>().apply {
            add(item)
        }
        // The set holds just the chosen item, so number is 1 and the list is laid out vertically.
        val number = selectedItems.size
        val layoutManager = LinearLayoutManager(context())
        layoutManager.orientation = if (number > 1) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL
        val selectedList = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.selected_list)
        selectedList.layoutManager = layoutManager
        val selectedAdapter = SelectedAdapter(selectedItems, 5)
        selectedAdapter.showFileTransfer(env().supportFileTransfer())
        selectedList.adapter = selectedAdapter
        val container = view.findViewById<FrameLayout>(R.id.content)
        var textCallback: TextCallback? = null
        var fileCallback: FileCallback? = null
        var imageCallback: ImageCallback? = null

        // The prefix match covers every image subtype, such as image/png or image/jpeg.
        val childView = if (type.startsWith("image/")) {
            // Builds a 68dp square thumbnail, centered in the content container.
            val size = SizeUtils.dp2px(context(), 68f)
            val layoutParams = FrameLayout.LayoutParams(size, size)
            layoutParams.gravity = Gravity.CENTER
            ImageView(context()).apply {
                // Only the first file is previewed, but the callback sends the whole list.
                GlideApp.with(context)
                        .load(fileList.first())
                        .placeholder(GlideUtil.getImagePlaceholderDrawable(context))
                        .error(GlideUtil.getImageErrorDrawable(context))
                        .centerCrop()
                        .into(this)
                this.layoutParams = layoutParams
            }.also {
                // The "finishAndRemoveTask" extra becomes isShare. It picks the share or forward
                // wording in sendImage and decides whether the main screen is reopened.
                imageCallback = object : ImageCallback {
                    override fun execute(files: List<File>, leaveMsg: String) {
                        sendImage(
                                item = item,
                                list = fileList,
                                leaveMsg = leaveMsg,
                                isShare = intent.getBooleanExtra("finishAndRemoveTask", false)
                        )
                    }
                }
            }
        } else {
            // EXTRA_TEXT is the preview text when there are no files, and it is the plain-text
            // message body.
            val subject = intent.getStringExtra(Intent.EXTRA_TEXT)
            val url = intent.getStringExtra("url")
            TextView(context()).apply {
                Emojix.wrapView(this)
                setTextColor(ResUtils.getAttrColor(context, R.attr.subtitleColor))
                // A shared file's name takes precedence over the text for the preview.
                text = if (fileList.isNotEmpty()) fileList.first().name else subject
                maxLines = 5
                ellipsize = TextUtils.TruncateAt.END
                StringUtils.setTextViewSpannableEllipsizeEnd(this)
            }.also {
                // The file callback exists only when files were resolved, and it sends just the
                // first one.
                if (fileList.isNotEmpty()) {
                    fileCallback = object : FileCallback {
                        override fun execute(file: File, leaveMsg: String) {
                            sendFile(item = item, file = file, leaveMsg = leaveMsg)
                        }
                    }
                }
                // A non-empty "url" extra turns the text path into a share card sent by sendShare.
                // TextUtils.isEmpty treats null and "" alike.
                if (TextUtils.isEmpty(url)) {
                    // With no url and no EXTRA_TEXT, no text callback is set, and only a file (if
                    // any) is sent.
                    if (null != subject) {
                        textCallback = object : TextCallback {
                            override fun execute(leaveMsg: String) {
                                sendText(item = item, text = subject, leaveMsg = leaveMsg)
                            }
                        }
                    }
                } else {
                    textCallback = object : TextCallback {
                        override fun execute(leaveMsg: String) {
                            sendShare(item = item, intent = intent, leaveMsg = leaveMsg)
                        }
                    }
                }
            }
        }
        container.addView(childView)

        // The trimmed input becomes the leave message. An empty string means no extra message,
        // because leaveMessage skips it.
        val editText = view.findViewById<EditText>(R.id.input)

        val dialog = AlertDialog.Builder(context())
                .setView(view)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val msg = editText.text.toString().trim()
                    // Each non-null callback starts its own Rx chain in this order: text or share,
                    // then file, then images.
                    textCallback?.execute(msg)
                    // fileCallback is only assigned when fileList is non-empty, so first() has an
                    // element here.
                    fileCallback?.execute(fileList.first(), msg)
                    imageCallback?.execute(fileList, msg)
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()

        // Tapping the chosen target closes the dialog and goes back to the selection view through
        // env().showSelected().
        selectedAdapter.setOnItemClickListener(object : SelectedAdapter.OnItemClickListener {
            override fun onItemClick(holder: SelectedAdapter.ViewHolder, selectedItem: SelectedItem?) {
                dialog.dismiss()
                env().showSelected()
            }
        })

        dialog.show()
    }

    /**
     * The callbacks capture item and intent from createDialog, and they receive the trimmed leave
     * message when OK is pressed.
     */
    internal interface TextCallback {
        fun execute(leaveMsg: String)
    }

    internal interface FileCallback {
        fun execute(file: File, leaveMsg: String)
    }

    internal interface ImageCallback {
        fun execute(files: List<File>, leaveMsg: String)
    }

    /**
     * The first filter requires group targets to be in the local team cache. The second requires
     * non-empty text of at most 3000 characters. For example, 3001 characters shows the max-length
     * toast with 3000, sends nothing and only hides the loading tip. The send runs on the IO
     * scheduler, and the leave message follows the main message. When the item has been sent, a success tip shows, and after 500 ms
     * the result is set, the activity finishes and the main screen opens. bindToLifecycle ties the
     * subscription to the activity.
     */
    internal fun sendText(item: SelectedItem, text: String?, leaveMsg: String?) {
        Observable.just(item)
                .filter { selectedItem: SelectedItem ->
                    var teamId: String? = null
                    // Non-user items use uniqueKey as the team id and are checked with a LOCAL
                    // fetch only, so an uncached team drops the send with a toast.
                    if (!selectedItem.isUser) {
                        teamId = selectedItem.uniqueKey()
                        val team = GroupManager.get().getTeam(teamId, DataFetchType.LOCAL)
                        if (null == team) {
                            ToastUtils.showShort(context(), R.string.error_get_team_info)
                            return@filter false
                        }
                    }
                    return@filter true
                }
                .filter { selectedItem: SelectedItem ->
                    if (TextUtils.isEmpty(text)) return@filter false
                    if (text!!.length > 3000) {
                        ToastUtils.showShort(context(), String.format(context().getString(R.string.mc_tip_max_lenght), 3000))
                        return@filter false
                    }
                    return@filter true
                }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe{
                    context().showLoading()
                }
                .doOnNext { selectedItem ->
                    val sidUid = getSidAndUid(selectedItem)
                    MessageBuilder.builder()
                            .sid(sidUid[0])
                            .uid(sidUid[1])
                            .subType( MessageType.SubType.MESSAGE_CHAT_COMMON)
                            .body(text)
                            .atIds(null)
                            .atAppkeys(null)
                            .toAppkey(selectedItem.appkey())
                            .buildAndSend()
                    // leave message
                    leaveMessage(selectedItem, sidUid, leaveMsg)
                }
                .observeOn(AndroidSchedulers.mainThread())
                // An item dropped by a filter only hides the loading tip.
                .switchIfEmpty(Observable.empty<SelectedItem>().doOnComplete { context().hideTipsDialog() })
                .doOnNext {
                    context().showTips(2, context().getString(R.string.p_contacts_share_success))
                    // The 500 ms delay keeps the tip visible before the activity finishes.
                    Handler().postDelayed({
                        context().setResult(Activity.RESULT_OK)
                        context().finish()
                        MainActivity.intent(context()).from(MainFromType.MAIN).start()
                    }, 500)
                }
                .doOnError { throwable ->
                    context().showTips(3, context().getString(R.string.p_contacts_share_failed))
                    MLog.e(throwable)
                }
                .compose(context().bindToLifecycle<Any>())
                .subscribe({ }, { })
    }

    /**
     * Uses the same team-cache check as sendText. It builds a ShareInfo from the EXTRA_SUBJECT,
     * "content", "url" and "file" extras with the "openUrl" action, serializes it with IMMessage's
     * Gson, and sends it as MESSAGE_CHAT_SHARE. There is no subscribeOn, so the filter and the
     * send run on the thread that subscribes, here the dialog's main thread. A sent item shows the
     * forward wording, not the share wording.
     */
    private fun sendShare(item: SelectedItem, intent: Intent, leaveMsg: String?) {
        Observable.just(item)
                .filter { selectedItem: SelectedItem ->
                    if (!selectedItem.isUser) {
                        val teamId = selectedItem.uniqueKey()
                        val team = GroupManager.get().getTeam(teamId, DataFetchType.LOCAL)
                        if (null == team) {
                            ToastUtils.showShort(context(), R.string.error_get_team_info)
                            return@filter false
                        }
                    }
                    return@filter true
                }
                .doOnSubscribe{
                    context().showLoading()
                }
                .doOnNext { selectedItem ->
                    val sidUid = getSidAndUid(selectedItem)
                    val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT)
                    val content = intent.getStringExtra("content")
                    val url = intent.getStringExtra("url")
                    val ext = intent.getStringExtra("file")
                    // Constructor arguments are positional; the trailing ones are fixed here
                    // rather than taken from the intent.
                    val shareInfo = ShareInfo(subject, content, "openUrl", null, null, url, ext, 1, "")
                    MessageBuilder.builder()
                            .sid(sidUid[0])
                            .uid(sidUid[1])
                            .subType( MessageType.SubType.MESSAGE_CHAT_SHARE)
                            .body(IMMessage.getGson().toJson(shareInfo))
                            .atIds(null)
                            .atAppkeys(null)
                            .toAppkey(selectedItem.appkey())
                            .buildAndSend()
                    leaveMessage(selectedItem, sidUid, leaveMsg)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .switchIfEmpty(Observable.empty<SelectedItem>().doOnComplete { context().hideTipsDialog() })
                .doOnNext {
                    context().showTips(2, context().getString(R.string.p_contacts_forward_success))
                    Handler().postDelayed({
                        context().setResult(Activity.RESULT_OK)
                        context().finish()
                        MainActivity.intent(context()).from(MainFromType.MAIN).start()
                    }, 500)
                }
                .doOnError { throwable ->
                    context().showTips(3, context().getString(R.string.p_contacts_forward_failed))
                    MLog.e(throwable)
                }
                .compose(context().bindToLifecycle<Any>())
                .subscribe({ }, { })
    }

    /**
     * Returns [sid, destId]. A UserSelectedItem uses its avatarKey as the destination and gets the
     * chat sid from SidManager with the current uid. A GroupSelectedItem uses uniqueKey and its
     * team_id. A SessionSelectedItem takes the sid from its session, with the session sid as the
     * destination for groups and avatarKey otherwise. Any other item falls back to uniqueKey with
     * a SidManager chat sid.
     */
    private fun getSidAndUid(item: SelectedItem): Array<String> {
        var destId: String
        var sid = ""
        val group = item is GroupSelectedItem
        val session = item is SessionSelectedItem
        // This is true for groups and for sessions marked as groups. It only affects the
        // destination chosen in the session branch.
        val isGroup = if (group) {
            true
        } else {
            session && (item as SessionSelectedItem).isGroup
        }
        if (item is UserSelectedItem) {
            destId = item.avatarKey().toString()
            sid = SidManager.get().getChatSid(destId, MucSdk.uid())
        } else {
            if (group) {
                destId = item.uniqueKey()
                val teamInfo = (item as GroupSelectedItem).teamInfo
                sid = teamInfo.team_id
            } else if (item is SessionSelectedItem) {
                destId = if (isGroup) {
                    val session = item.session!!
                    session.sid
                } else {
                    item.avatarKey().toString()
                }
                // One-to-one sessions also take their sid from the stored session rather than from
                // SidManager.
                sid = item.session?.sid!!
            } else {
                destId = item.uniqueKey()
                sid = SidManager.get().getChatSid(destId, MucSdk.uid())
            }
        }
        return arrayOf(sid, destId)
    }

    /**
     * Sends a non-empty note as a common chat message to the same sid and destination as the main
     * content. A null or empty note sends nothing.
     */
    private fun leaveMessage(item: SelectedItem, sidUid: Array<String>, leaveMsg: String?) {
        if (leaveMsg != null && leaveMsg.isNotEmpty()) {
            MessageBuilder.builder()
                    .sid(sidUid[0])
                    .uid(sidUid[1])
                    .subType( MessageType.SubType.MESSAGE_CHAT_COMMON)
                    .body(leaveMsg)
                    .atIds(null)
                    .atAppkeys(null)
                    .toAppkey(item.appkey())
                    .buildAndSend()
        }
    }

    /**
     * The target is resolved right away on the calling thread, and ChatBean's file observable
     * drives the upload. The leave message goes out on each emission of that observable. The
     * completion and error handling match sendText.
     */
    private fun sendFile(item: SelectedItem, file: File, leaveMsg: String?) {
        val sidUid = getSidAndUid(item)
        ChatBean.getInstance()
                .chatFileObservable(context(), sidUid[0], sidUid[1], file.path, item.appkey())
                .doOnNext {
                    // leave message
                    leaveMessage(item, sidUid, leaveMsg)
                }
                .doOnSubscribe{
                    context().showLoading()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .switchIfEmpty(Observable.empty<Boolean>().doOnComplete { context().hideTipsDialog() })
                .doOnNext {
                    context().showTips(2, context().getString(R.string.p_contacts_share_success))
                    Handler().postDelayed({
                        context().setResult(Activity.RESULT_OK)
                        context().finish()
                        MainActivity.intent(context()).from(MainFromType.MAIN).start()
                    }, 500)
                }
                .doOnError { throwable ->
                    context().showTips(3, context().getString(R.string.p_contacts_share_failed))
                    MLog.e(throwable)
                }
                .compose(context().bindToLifecycle<Any>())
                .subscribe({ }, { })
    }

    /**
     * Users without image access get a toast and nothing is sent. Otherwise each file is passed to
     * chatImage in list order, and then the leave message is sent. With isShare true, the send
     * shows the share tip and reopens the main screen after 500 ms. With isShare false, it shows
     * the forward tip and finishes at once without opening the main screen.
     */
    private fun sendImage(item: SelectedItem, list: List<File>, leaveMsg: String?, isShare: Boolean) {
        if (!UserAppAccess.hasImageAccess()) {
            ToastUtils.showShort(context(), com.branoro.wrap.R.string.no_privilege_image_access)
            return
        }
        Observable.just(item)
                .doOnNext { selectedItem ->
                    val sidUid = getSidAndUid(selectedItem)
                    // Every image goes to the same resolved target, so getSidAndUid runs once per
                    // send rather than once per file.
                    for (file in list) {
                        ChatBean.getInstance()
                                .chatImage(context(), sidUid[0], sidUid[1], file.path, selectedItem.appkey(), false, false)
                    }
                    // leave message
                    leaveMessage(selectedItem, sidUid, leaveMsg)
                }
                .doOnSubscribe{
                    context().showLoading()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    if (isShare) {
                        context().showTips(2, context().getString(R.string.p_contacts_share_success))
                        Handler().postDelayed({
                            context().setResult(Activity.RESULT_OK)
                            context().finish()
                            MainActivity.intent(context()).from(MainFromType.MAIN).start()
                        }, 500)
                    } else {
                        context().showTips(2, context().getString(R.string.p_contacts_forward_success))
                        context().finish()
                    }
                }
                .doOnError { throwable ->
                    if (isShare) {
                        context().showTips(3, context().getString(R.string.p_contacts_share_failed))
                    } else {
                        context().showTips(3, context().getString(R.string.p_contacts_forward_failed))
                    }
                    MLog.e(throwable)
                }
                .compose(context().bindToLifecycle<Any>())
                .subscribe({ }, { })
    }

    /**
     * The returned bundle is ignored; all sending is driven from handleSingleSelect.
     */
    override fun handleResult(data: Bundle?) {
    }

    override fun requestCode(): Int {
        return 15
    }

    /**
     * This always returns true for this handler.
     */
    override fun showRecentGroup(): Boolean {
        return true
    }
}
