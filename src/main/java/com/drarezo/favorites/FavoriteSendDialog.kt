/*
 * Shows a preview of one saved favorite message in a dialog and, when the user confirms, forwards
 * that message to the chat named in the fragment arguments. The arguments are read once in
 * onCreate into the fields, and onCreateDialog builds the preview from them. Its layout depends on
 * the message subtype, and its buttons depend on isSupportSend. Only the positive "send" button is
 * bound to onClick, which logs a trace event, runs the forward on an io thread, and reports the
 * result through a tips dialog tied to the host activity. The dialog is started through the
 * companion show method, whose bundle must carry the argument keys read in onCreate.
 */
package com.drarezo.favorites

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.request.RequestOptions
import com.drarezo.datatrace.TraceReport
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.ElementLocation
import com.drarezo.im.api.model.ElementMergeMsg
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.im.api.model.ElementShareInfo
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.type.SidType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.biz.model.ElementOnlineWps
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.FileUtils
import com.drarezo.util.SizeUtils
import com.drarezo.util.StringUtils
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.bean.ChatBean
import com.branoro.bean.UserAppAccess
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.glide.McUri
import com.branoro.glide.listener.ImImageRequestListener
import com.branoro.glide.model.IMUriLoader
import com.branoro.utils.FileUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FavoriteSendDialog : DialogFragment(), DialogInterface.OnClickListener {
    /**
     * Session display name; onClick passes it to setPush as the push title for the forwarded
     * message.
     */
    private var mSessionName: String? = null
    /**
     * Session id; onClick uses it to tell group from single chat and as the target channel for
     * group chats.
     */
    private var mSid: String? = null
    /**
     * Peer user id; used as the target channel only when the session is not a group chat.
     */
    private var mUid: String? = null
    /**
     * Set in onCreate from the "msg" argument, so every later method relies on onCreate having run
     * first.
     */
    private lateinit var mMsg: IMMessage
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSessionName = arguments?.getString("name")
        mSid = arguments?.getString("sid")
        mUid = arguments?.getString("uid")
        // The cast is to a non-null type, so the bundle must hold a Serializable IMMessage under
        // "msg"; a missing value throws here.
        mMsg = arguments?.getSerializable("msg") as IMMessage
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Every subtype branch inflates its row layout into this padded container, and the
        // container becomes the AlertDialog view.
        val contentView = ConstraintLayout(requireContext()).apply {
            val padding = SizeUtils.dp2px(requireContext(), 25f)
            setPadding(padding, padding, padding, padding)
        }
        when (mMsg.messageSubType) {
            MessageType.SubType.MESSAGE_CHAT_LOCATION -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_location, contentView, true)
                contentView.findViewById<TextView>(R.id.name).text = (mMsg.getBodyElement() as ElementLocation?)?.desc
            }
            MessageType.SubType.MESSAGE_CHAT_FILE -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_file, contentView, true)
                val elementFile = ImMessageFileHelper.elementFile(mMsg)
                val fileName = elementFile.fName

                contentView.findViewById<ImageView>(R.id.icon).setImageResource(FileUtil.getFileIcon(FileUtils.getFileExtension(fileName)))
                contentView.findViewById<TextView>(R.id.name).text = fileName
                StringUtils.setTextViewSpannableEllipsizeEnd(contentView.findViewById(R.id.name))
                contentView.findViewById<TextView>(R.id.size).text = FileUtils.byte2FitMemorySize(elementFile.fSize)
            }
            MessageType.SubType.MESSAGE_CHAT_IMAGE -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_image, contentView, true)
                val imageView = contentView.findViewById<ImageView>(R.id.icon)
                // The image row is switched to wrap its content and is then pinned to the parent's
                // right edge, so the picture keeps its own size instead of the row's fixed size.
                imageView.layoutParams = imageView.layoutParams.apply {
                    width = ViewGroup.LayoutParams.WRAP_CONTENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                ConstraintSet().apply {
                    clone(contentView)
                    connect(R.id.icon, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                    applyTo(contentView)
                }
                // The message is turned into an IM uri with the query parameter thum=1 appended
                // before it is loaded.
                val uri = McUri.toImUri(mMsg).appendQueryParameter("thum", "1").build()

                // Passing the message through IMUriLoader.MSG lets the loader resolve the uri
                // against this message. The listener receives the expired-file and bucket-error
                // tip strings for load failures.
                GlideApp.with(contentView).load(uri).
                placeholder(GlideUtil.getImagePlaceholderDrawable(context!!)).
                error(GlideUtil.getImageErrorDrawable(context!!)).centerCrop().
                apply(RequestOptions().set(IMUriLoader.MSG, mMsg)).
                listener(ImImageRequestListener(contentView.findViewById<ImageView>(R.id.icon),
                    R.string.p_session_file_expire_tips, R.string.p_session_file_bucket_error_tips))
                    .into(contentView.findViewById<ImageView>(R.id.icon))



            }
            MessageType.SubType.MESSAGE_CHAT_MERGE -> {
                LayoutInflater.from(getContext())
                    .inflate(R.layout.p_favorites_recycler_item_merge, contentView, true)
                // The merge layout is a first child followed by a fixed set of TextView rows, and
                // this code assumes that every child from index 1 on is a TextView.
                val list = mMsg.getBodyElement() as ElementMergeMsg?
                if (list != null) {
                    val childCount = contentView.childCount
                    // Child i shows list item i - 1, so the preview is capped at childCount - 1
                    // entries. For example, with 4 children and 2 items, children 1 and 2 are
                    // shown and child 3 is hidden.
                    for (i in 1 until childCount) {
                        val text = contentView.getChildAt(i) as TextView
                        val index = i - 1
                        if (index < list.size) {
                            text.visibility = View.VISIBLE
                            text.text = list[index].fName + ":" + ChatMessageHelper.getCommonText(contentView.context, list[index])
                        } else {
                            text.visibility = View.GONE
                        }
                    }
                }
            }
            MessageType.SubType.MESSAGE_CHAT_SHARE -> {
                LayoutInflater.from(getContext())
                    .inflate(R.layout.p_favorites_recycler_item_link, contentView, true)
                // A null body leaves imageUrl and title null. Glide then shows the link
                // placeholder, and the description is formatted with a null title.
                val share = mMsg.getBodyElement() as ElementShareInfo?
                GlideApp.with(contentView.findViewById<ImageView>(R.id.icon))
                    .load(share?.imageUrl)
                    .placeholder(R.drawable.mc_ic_link)
                    .transform(GlideUtil.createProfileTransform(contentView.context))
                    .into(contentView.findViewById<ImageView>(R.id.icon))
                contentView.findViewById<TextView>(R.id.description).text = context!!.getString(R.string.p_favorites_link, share?.title)
            }
            // Rich text reuses the merge layout and the same row-filling scheme, but shows only
            // each element's text and no name prefix.
            MessageType.SubType.MESSAGE_CHAT_RICHTEXT -> {
                LayoutInflater.from(getContext())
                    .inflate(R.layout.p_favorites_recycler_item_merge, contentView, true)
                @Suppress("UNCHECKED_CAST")
                val bodyElement = mMsg.getBodyElement() as List<ElementRichText>?
                if (bodyElement != null) {
                    val childCount = contentView.childCount
                    for (i in 1 until childCount) {
                        val text = contentView.getChildAt(i) as TextView
                        val index = i - 1
                        if (index < bodyElement.size) {
                            text.visibility = View.VISIBLE
                            text.text = ChatMessageHelper.getCommonText(contentView.context, bodyElement[index])
                        } else {
                            text.visibility = View.GONE
                        }
                    }
                }
            }
            MessageType.SubType.MESSAGE_CHAT_AUDIO ->{
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_txt, contentView, true)
                // When voice forwarding is turned off, the preview only shows a centered
                // unsupported-type tip. isSupportSend then drops the send button for the same
                // case.
                if (BuildConfigHelper.fDisableForwardVoice()) {
                        contentView.findViewById<TextView>(R.id.description).gravity = Gravity.CENTER
                        contentView.findViewById<TextView>(R.id.description).setText(R.string.p_favorites_unsupported_type_send_tips)
                } else {
                    contentView.findViewById<TextView>(R.id.description).text = ChatMessageHelper.getCommonText(context!!, mMsg)
                }
            }
            MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_online_wps, contentView, true)
                val elementOnlineWps = mMsg.getBodyElement() as ElementOnlineWps?
                val fileName = elementOnlineWps?.fileName

                // Built the same way as the file row but from the online document element. The
                // size line uses a non-null assertion, so this subtype needs a body element.
                contentView.findViewById<ImageView>(R.id.icon).setImageResource(FileUtil.getFileIcon(FileUtils.getFileExtension(fileName)))
                contentView.findViewById<TextView>(R.id.name).text = fileName
                StringUtils.setTextViewSpannableEllipsizeEnd(contentView.findViewById(R.id.name))
                contentView.findViewById<TextView>(R.id.size).text = FileUtils.byte2FitMemorySize(elementOnlineWps!!.fileSize)
            }
            else -> {
                LayoutInflater.from(context).inflate(R.layout.p_favorites_recycler_item_txt, contentView, true)
                contentView.findViewById<TextView>(R.id.description).text = ChatMessageHelper.getCommonText(context!!, mMsg)
            }

        }

        // Only a sendable message gets a positive button wired to this fragment's onClick.
        // Otherwise the single acknowledge button has no listener, so onClick can never run for
        // it.
        return AlertDialog.Builder(context!!)
                .setView(contentView)
                .also {
                    if (isSupportSend(mMsg)) {
                        it.setPositiveButton(R.string.p_favorites_send, this)
                                .setNegativeButton(android.R.string.cancel, null)
                    }else{
                        it.setPositiveButton(R.string.p_favorites_known, null)
                    }
                }
                .create()
    }

    /**
     * 上报数据处理
     */
    private fun report(isGroupChat: Boolean) {
        // The object name starts as the text label and is overridden by the checks below.
        var objectName: String? = "文本"
        // 1、是否是 文件
        if (mMsg.isFileType) {
            // 以扩展名判断 pdf excel ppt word
            val suffix = FileUtils.getFileExtension(ImMessageFileHelper.elementFile(mMsg).fName)
            // Only the listed extensions change the name; any other extension keeps the text
            // label.
            if (suffix != null) {
                when (suffix) {
                    "doc" -> objectName = "word"
                    "docx" -> objectName = "word"
                    "xlsx" -> objectName = "excel"
                    "ppt" -> objectName = "ppt"
                    "pptx" -> objectName = "ppt"
                    "pdf" -> objectName = "pdf"
                    else -> {
                    }
                }
            }
            // These subtype checks run after the extension mapping, so a video or image that also
            // has a mapped extension is reported as video or image.
            if (mMsg.getSubType() == MessageType.SubType.MESSAGE_CHAT_VIDEO.getValue()) {
                objectName = "视频"
            } else if ((mMsg.getSubType() == MessageType.SubType.MESSAGE_CHAT_IMAGE.getValue())) {
                objectName = "图片"
            }
        } else {
            // For non-file messages, only the URL-info notification subtype is relabeled as a
            // link.
            if ((mMsg.getSubType() == MessageType.SubType.MESSAGE_NOTIFICATION_NORMAL_TEXT_URL_INFO.getValue())) {
                objectName = "链接"
            }
        }
        val bundle = Bundle()
        bundle.putString("module_name1", "消息")
        bundle.putString("module_name2", "发送菜单")
        bundle.putString("module_name3", "选择收藏")
        bundle.putString("page_name", "选择收藏")
        bundle.putString("page_eng_name", "page_choosecollect")
        bundle.putString("element_id", "click_button_send")
        bundle.putString("element_content", "收藏_发送")
        bundle.putString("object_type", "message_type")
        bundle.putString("object_name", objectName)
        bundle.putString("ext_info", if (isGroupChat) "群聊" else "单聊")
        bundle.putString("unique_id", "10000145")
        TraceReport.report("user_behavior_event", bundle)
    }

    /**
     * Only the positive send button is bound here, so which is not checked. The trace event is
     * reported before the image-permission check, so a blocked image send is still logged.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val isGroup = SidManager.get().getType(mSid) == SidType.GROUPCHAT
        report(isGroup)
        var mcTipsDialogDelegate: McTipsDialogDelegate? = null
        // The tips delegate exists only while the fragment has an activity. Every later call on it
        // is null-safe, so no feedback is shown after detach.
        activity?.apply {
            mcTipsDialogDelegate = McTipsDialogDelegate(this)
        }
        //获取图片权限
        if (mMsg.getMessageSubType() === MessageType.SubType.MESSAGE_CHAT_IMAGE && !UserAppAccess.hasImageAccess()) {
            // Tip type 3 is the code used on every failure path in this method, and type 2 only on
            // success.
            mcTipsDialogDelegate?.showTips(3, getString(R.string.p_favorites_send_failed_for_no_access))
            return
        }
        // The callable returns the forwardMsg result, which becomes the success flag in subscribe.
        // The subscribeOn closest to the source decides where it runs, so the forward runs on the
        // io scheduler.
        val appContext = requireContext().applicationContext
        Observable.fromCallable {
            // Group chats are sent to the session id, and single chats to the peer user id.
            val ch = if (isGroup) mSid else mUid
            val transferMergeMsg = ChatMessageHelper.transferMergeMsg(mMsg)
            val des = ChatMessageHelper.getCommonText(appContext, transferMergeMsg)
            // The push text comes from the converted message, but the push fields are set on mMsg
            // itself.
            mMsg.setPush(mSessionName, des, MxApplication.getInstance().lastName, isGroup)
            ChatBean.getInstance().forwardMsg(transferMergeMsg, isGroup, ch, MucSdk.appKey())
        }.subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mcTipsDialogDelegate?.showLoading() }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // Errors are logged and shown as a failure tip on the main thread, because
                    // observeOn comes before this step.
                    MLog.e(it)
                    mcTipsDialogDelegate?.showTips(3, mcTipsDialogDelegate?.context()?.getString(R.string.p_favorites_send_failed))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success ->
                    if (success) {
                        mcTipsDialogDelegate?.showTips(2, mcTipsDialogDelegate?.context()?.getString(R.string.p_favorites_send_success))
                        // After a successful send, the host from context() is finished one second
                        // later, which leaves the success tip on screen for that time.
                        Handler(Looper.getMainLooper()).postDelayed({
                            mcTipsDialogDelegate?.context()?.finish()
                        }, 1000)
                    } else {
                        mcTipsDialogDelegate?.showTips(3, mcTipsDialogDelegate?.context()?.getString(R.string.p_favorites_send_failed))
                    }
                }, { })
    }

    /**
     * Returns false only for voice messages while voice forwarding is turned off; every other
     * subtype counts as sendable.
     */
    private fun isSupportSend(message: IMMessage):Boolean{
        return !((message.messageSubType==MessageType.SubType.MESSAGE_CHAT_AUDIO)&&BuildConfigHelper.fDisableForwardVoice())
    }

    companion object {
        /**
         * The bundle must carry the keys read in onCreate, and "msg" is required. The fragment tag
         * is the class's simple name.
         */
        fun show(fragmentManager: FragmentManager, bundle: Bundle) {
            FavoriteSendDialog().apply {
                arguments = bundle
            }.show(fragmentManager, FavoriteSendDialog::class.java.simpleName)
        }
    }
}
