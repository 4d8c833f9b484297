/*
 * Builds the quick sticker-reply row that sits in a message's action popup and sends the chosen
 * sticker as a reply to that message. attach moves the popup's existing content into a new
 * instance above the sticker row, and setMessage supplies the target message. A click reports a
 * trace event, posts the reply through StickerCore, then calls the after-click callback, which
 * attach wires to dismiss the popup. setMessage must be called before a click; otherwise the click
 * only fires the callback.
 */
package com.drarezo.session.chat

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat

import com.drarezo.base.BaseActivity
import com.drarezo.datatrace.TraceReport
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.session.widget.hasQuoteText
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.emojicon.Emojix
import com.drarezo.util.NetworkUtils
import com.drarezo.util.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlin.jvm.JvmStatic
import kotlin.math.abs

/**
 *  快捷表情菜单
 */
class ReplyStickerMenuLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayoutCompat(
  context,
  attrs,
  defStyleAttr
), View.OnClickListener {

  init {
    orientation = LinearLayoutCompat.VERTICAL
    // With this as root, inflate attaches the layout and returns this, so its first child is the
    // inflated sticker row.
    val layout = inflate(context, R.layout.p_session_layout_reply_sticker, this) as ViewGroup
    val menuLayout = layout.getChildAt(0) as ViewGroup
    Emojix.wrapView(menuLayout)
    // sticker click listener
    val childCount = menuLayout.childCount
    // Each child of the row is a sticker button; all share onClick, and each gets its content
    // description as its tooltip.
    for (i in 0 until childCount) {
      val child = menuLayout.getChildAt(i)
      child?.setOnClickListener(this)
      TooltipCompat.setTooltipText(child, child.contentDescription)
    }
    val padding = context.resources.getDimensionPixelSize(R.dimen.mc_px_5)
    setPadding(padding, padding, padding, padding)
    // Dividers are drawn only between children, so one appears once attach has put the popup menu
    // above the row.
    showDividers = LinearLayoutCompat.SHOW_DIVIDER_MIDDLE
    dividerDrawable =
      ContextCompat.getDrawable(context, R.drawable.p_session_chat_content_divider)
    dividerPadding = context.resources.getDimensionPixelSize(R.dimen.mc_px_16)
  }

  private var mMsg: IMMessage? = null

  fun setMessage(msg: IMMessage) {
    mMsg = msg
  }

  override fun onClick(v: View) {
    // Without a message nothing is reported or sent, but the after-click callback below still
    // runs.
    mMsg?.let { msg ->
      val isGroup = SidManager.get().isGroupChat(msg.sId)
      try {
        // Sticker text such as "[smile]" becomes "smile" for the trace, while the raw text with
        // brackets is sent as stickerId.
        val name = (v as TextView).text.toString().replace("[", "").replace("]", "")
        TraceReport.report("user_behavior_event", Bundle().apply {
          putString("module_name1", "消息")
          putString("module_name2", "消息操作菜单")
          putString("page_name", "消息")
          putString("page_eng_name", "page_message")
          putString("element_id", "click_button_sticker_quickreply")
          putString("element_content", "表情快捷回复")
          putString("object_type", "sticker")
          putString("object_name", name)
          putString("ext_info", if (isGroup) "群聊" else "单聊")
          putString("unique_id", "10000182")
        })
      } catch (ex: Exception) {
        MLog.d(ex)
      }
      if (!NetworkUtils.isConnected(v.context)) {
        ToastUtils.showShort(context, R.string.http_disconnected)
      } else {
        val activity = v.context as BaseActivity<*>
        // In a group the target is the session itself. In a single chat it is the other party: the
        // receiver if this user sent the message, otherwise the sender. toAppKey picks the
        // matching app key the same way.
        val sId = if (isGroup) msg.sId else if (msg.isSender) msg.toId else msg.fId
        val toAppKey = if (isGroup) msg.getfApp() else if (msg.isSender) msg.app_key else msg.getfApp()
        val params = HashMap<String, String>()
        params["sid"] = msg.sId//会话ID
        params["senderName"] = MxApplication.getInstance().lastName
        params["mid"] = msg.mid
        (v as TextView)
        params["stickerId"] = v.text.toString()
        params["appKey"] = MucSdk.appKey()// 当前用户的appKey
        params["toId"] = sId
        params["toAppKey"] = toAppKey
        //被回复的用户
        params["srcSenderId"] = msg.fId
        //被回复用户的appKey
        params["srcSenderApp"] = msg.getfApp()
        if (isGroup) {
          params["groupId"] = msg.sId
        }
        // The request runs on an IO thread and delivers on the main thread, is bound to the
        // activity's lifecycle, and calls showLoading on subscribe.
        StickerCore.getInstance().saveReplySticker(params)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { activity.showLoading() }
            .compose(activity.bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                McObserver<Result<*>>(activity) {
              override fun onFailed(e: Throwable) {
                MLog.e(e)
              }

              override fun onSuccess(result: Result<*>) {

              }

              override fun showToast(e: Throwable) = true

              // Closes the activity's tips dialog when the request ends.
              override fun onFinal() {
                activity.hideTipsDialog()
              }
            })

      }
    }
    // Runs on every click, right after the request is started and before it completes.
    mOnAfterClickListener?.invoke()
  }

  private var mOnAfterClickListener: (() -> Unit)? = null

  fun setOnAfterClickListener(listener: () -> Unit) {
    this.mOnAfterClickListener = listener
  }

  companion object {
    /**
     * Since && binds tighter than ||, this is true when any one of three holds: a common chat
     * message outside the file transfer session, a rich text message without quoted text, or a
     * message whose view type has absolute value 122.
     */
    @JvmStatic
    fun canReply(message: IMMessage): Boolean {
      //单聊、群聊消息（文件传输助手除外）
      return !SidManager.get().isFileTransfer(message.sId)
          && message.messageSubType == MessageType.SubType.MESSAGE_CHAT_COMMON
          //单聊、群聊富文本
          || message.messageSubType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT
          && !hasQuoteText(message.getBodyElement<List<com.drarezo.im.api.model.ElementRichText>?>())
          || abs(ChatViewType.getItemViewType(message)) == 122//引用回复菜单项
    }

    /**
     * Returns the same view group with its first child moved into a new menu. The child is placed
     * at index 0, above the sticker row, and its padding is cleared because the menu adds its own.
     * A sticker click dismisses popupWindow.
     */
    @JvmStatic
    fun attach(
      popupWindow: PopupWindow,
      view: View,
      message: IMMessage
    ): View = (view as ViewGroup).run {
      val child = getChildAt(0)
      val menuLayout = ReplyStickerMenuLayout(context)
      menuLayout.setMessage(message)
      child.setPadding(0, 0, 0, 0)
      removeView(child)
      menuLayout.addView(child, 0, ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      ))
      menuLayout.setOnAfterClickListener {
        popupWindow.dismiss()
      }
      addView(menuLayout)
      this
    }
  }
}
