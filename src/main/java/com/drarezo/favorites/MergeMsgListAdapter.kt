/*
 * Shows a list of chat messages as rows, each with a sender line, a time and a preview that
 * depends on the message's sub type. getItemViewType turns each message into a view type,
 * onCreateViewHolder maps that type to a row layout, and onBindViewHolder fills the shared fields
 * before branching on the sub type to fill the views that only that layout has. The message list
 * belongs to the adapter and grows only through setData. The click listener is kept in a field and
 * read only when a row is tapped, so it may be set before or after rows are bound.
 */
package com.drarezo.favorites

import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.drarezo.im.api.model.ElementLocation
import com.drarezo.im.api.model.ElementMergeMsg
import com.drarezo.im.api.model.ElementShareInfo
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.FileState
import com.drarezo.im.api.type.MessageType.SubType.*
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.biz.model.ElementOnlineDoc
import com.drarezo.im.biz.model.ElementOnlineWps
import com.drarezo.im.utils.GsonHelper
import com.drarezo.mobile.sdk.R
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.session.widget.McAudioView
import com.drarezo.session.widget.RichTextView
import com.drarezo.util.FileUtils
import com.drarezo.util.SizeUtils
import com.drarezo.util.StringUtils
import com.drarezo.util.TimeUtil
import com.branoro.glide.GlideApp
import com.branoro.glide.GlideUtil
import com.branoro.glide.McUri
import com.branoro.glide.listener.ImImageRequestListener
import com.branoro.glide.listener.ImUriRequestListener
import com.branoro.glide.model.IMUriLoader
import com.branoro.glide.target.FileTarget
import com.branoro.model.ImageSizeInfo
import com.branoro.utils.FileUtil

import java.io.File

/**
 * The view type is the message's raw sub type value, so every type that onCreateViewHolder knows
 * must use the same numbers as the MessageType.SubType constants that onBindViewHolder checks.
 */
class MergeMsgListAdapter : RecyclerView.Adapter<MergeMsgHolder>() {

    /**
     * The backing list, filled only by setData and never cleared, so its order is the display
     * order.
     */
    private val data: ArrayList<IMMessage> = ArrayList()

    /**
     * Gets the holder and the message that were bound to the row when it was tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(holder: MergeMsgHolder, message: IMMessage)
    }

    /**
     * Stays null until setOnItemClickListener is called; a tap with no listener does nothing.
     */
    private var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MergeMsgHolder {
        // Several types share a layout: common, transferred audio, video and recalled messages all
        // use the text layout, because getItemViewType reports recalled messages as common. Online
        // documents, cloud disk and file messages share the file layout. Any other value, such as
        // an unknown sub type, gets the unknown layout.
        val reId =
            if (viewType == MESSAGE_CHAT_TRANSFER_AUDIO.value || viewType == MESSAGE_CHAT_COMMON.value) R.layout.p_favorites_recycler_item_txt
            else if (viewType == MESSAGE_CHAT_AUDIO.value) R.layout.p_favorites_recycler_item_audio
            else if (viewType == MESSAGE_CHAT_IMAGE.value) R.layout.p_favorites_recycler_item_image
            else if (viewType == MESSAGE_CHAT_ONLINE_DOCUMENT.value || viewType == MESSAGE_CHAT_CLOUD_DISK.value || viewType == MESSAGE_CHAT_FILE.value) R.layout.p_favorites_recycler_item_file
            else if (viewType == MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value) R.layout.p_favorites_recycler_item_online_wps
            else if (viewType == MESSAGE_CHAT_SHARE.value) R.layout.p_favorites_recycler_item_link
            else if (viewType == MESSAGE_CHAT_LOCATION.value) R.layout.p_favorites_recycler_item_location
            else if (viewType == MESSAGE_CHAT_RICHTEXT.value) R.layout.p_favorites_recycler_item_richtext
            else if (viewType == MESSAGE_CHAT_MERGE.value) R.layout.p_favorites_recycler_item_merge
            else if (viewType == MESSAGE_CHAT_VIDEO.value) R.layout.p_favorites_recycler_item_txt
            else R.layout.p_favorites_recycler_item_unknown

        return MergeMsgHolder(parent, reId)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: MergeMsgHolder, position: Int) {
        val msg = data[position]
        val itemView = holder.itemView

        val source = itemView.findViewById<TextView>(R.id.source)
        // Falls back to fId when fName is null.
        source.text = msg.fName ?: msg.fId

        val date = itemView.findViewById<TextView>(R.id.date)
        date.text = TimeUtil.formatDateMDHM(msg.millisTimestamp)

        // The listener is set again on every bind, so a recycled holder always reports the message
        // at its current position.
        itemView.setOnClickListener {
            mOnItemClickListener?.onItemClick(holder, msg)
        }

        // A recalled message only gets the recalled text, and the early return skips all sub type
        // rendering. This relies on getItemViewType having given it the text layout, which has a
        // description view.
        if (msg.isRecalled) {
            val description = itemView.findViewById<TextView>(R.id.description)
            description.setText(R.string.p_session_msg_recalled)
            return
        }

        // Each branch looks up views that exist only in the layout chosen for that sub type, so
        // the branches must stay in step with the mapping in onCreateViewHolder.
        when (msg.messageSubType) {
            MESSAGE_CHAT_COMMON -> {
                val description = itemView.findViewById<TextView>(R.id.description)
                description.text = msg.body
                StringUtils.setTextViewSpannableEllipsizeEnd(description)
            }
            MESSAGE_CHAT_IMAGE -> {
                val icon = itemView.findViewById<ImageView>(R.id.icon)
                // A zero width with wrapped height, together with adjustViewBounds and a 200dp
                // maxHeight, lets the image keep its aspect ratio while its width comes from the
                // parent and its height is capped.
                val lp = icon.layoutParams
                lp.width = 0
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                icon.layoutParams = lp
                icon.maxHeight = SizeUtils.dp2px(itemView.context, 200f)
                icon.adjustViewBounds = true
                // The thum=1 query parameter asks for a thumbnail. The message is passed as an
                // option so IMUriLoader can resolve the URI, and the listener shows the expiry or
                // bucket error tip in place of the image.
                GlideApp.with(itemView.context)
                    .load(McUri.toImUri(msg).appendQueryParameter("thum", "1").build())
                    .placeholder(GlideUtil.getImagePlaceholderDrawable(itemView.context))
                    .error(GlideUtil.getImageErrorDrawable(itemView.context))
                    .apply(RequestOptions().set(IMUriLoader.MSG, msg))
                    .centerCrop()
                    .listener(
                        ImImageRequestListener(
                            icon,
                            R.string.p_session_file_expire_tips,
                            R.string.p_session_file_bucket_error_tips
                        )
                    )
                    .into(icon)
            }
            MESSAGE_CHAT_AUDIO -> {
                // Duration and transcript text come from the file element. The view is disabled,
                // so the audio cannot be played from this row.
                val audioMessageBody = ImMessageFileHelper.elementFile(msg)
                itemView.findViewById<McAudioView>(R.id.audio_view).setDuration(audioMessageBody.duration)
                itemView.findViewById<McAudioView>(R.id.audio_view).setAudioText(audioMessageBody.text)
                itemView.findViewById<McAudioView>(R.id.audio_view).isEnabled = false
                // Loads the audio as a file. Every callback returns true, and in Glide's
                // RequestListener contract that marks the event as handled, so FileTarget itself
                // is not told of the result. The audio view state is set only by these callbacks.
                GlideApp.with(itemView)
                    .asFile()
                    .load(McUri.toImUri(msg).build())
                    .apply(RequestOptions().set(IMUriLoader.MSG, msg))
                    .listener(object : ImUriRequestListener<File>() {
                        // Expiry and bucket errors also turn the description text black. A plain
                        // file error in onFileError changes only the state.
                        override fun onExpire(
                            model: Any,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean {
                            itemView.findViewById<McAudioView>(R.id.audio_view).setDescriptionTextColor(
                                Color.BLACK)
                            itemView.findViewById<McAudioView>(R.id.audio_view).setErrorState(
                                FileState.ERROR_EXPIRE)
                            return true
                        }

                        override fun onBucketIdError(
                            model: Any,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean {
                            itemView.findViewById<McAudioView>(R.id.audio_view).setDescriptionTextColor(
                                Color.BLACK)
                            itemView.findViewById<McAudioView>(R.id.audio_view).setErrorState(
                                FileState.ERROR_BUCKET)
                            return true
                        }

                        override fun onFileError(
                            errorCode: Int,
                            model: Any,
                            target: Target<File>,
                            isFirstResource: Boolean
                        ): Boolean {
                            itemView.findViewById<McAudioView>(R.id.audio_view).setErrorState(
                                FileState.ERROR)
                            return true
                        }

                        override fun onResourceReady(
                            resource: File,
                            model: Any,
                            target: Target<File>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A successful download moves the view into the DONE state.
                            itemView.findViewById<McAudioView>(R.id.audio_view).setErrorState(
                                FileState.DONE)
                            return true
                        }
                    })
                    .into(FileTarget(itemView.findViewById<McAudioView?>(R.id.audio_view)))
            }
            MESSAGE_CHAT_RICHTEXT -> {
                val richTextView = itemView.findViewById<RichTextView>(R.id.rich_text)
                // The tag marks a view that has already been styled
                if (richTextView.tag?:false == false) {
                    // Images are shown as 50dp squares with a center crop, and the text is limited
                    // to three lines with auto links turned off.
                    val imageSize = SizeUtils.dp2px(itemView.context, 50f)
                    richTextView.orientation = LinearLayout.HORIZONTAL
                    richTextView.setTransformation(CenterCrop())
                    richTextView.setImageSizeInfo(ImageSizeInfo(imageSize, imageSize))
                    richTextView.setMaxTextLine(3)
                    richTextView.setEnableAutoLink(false)
                    // A transparent 10dp square drawn only between children works as even spacing
                    // inside the horizontal layout.
                    val dividerDrawable = ShapeDrawable().apply {
                        paint.color = Color.TRANSPARENT
                        intrinsicWidth = SizeUtils.dp2px(richTextView.context, 10f)
                        intrinsicHeight = intrinsicWidth
                    }
                    richTextView.dividerDrawable = dividerDrawable
                    richTextView.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                    //设置颜色
                    richTextView.setTextColor(richTextView.context.resources.getColor(R.color.mc_common_t2))
                    richTextView.setLinkTextColor(ContextCompat.getColor(richTextView.context,R.color.A06))
                    richTextView.tag = true
                }
                // Rendering happens on every bind, whether or not styling was just applied.
                itemView.findViewById<RichTextView>(R.id.rich_text).render(msg)
            }
            MESSAGE_CHAT_SHARE -> {
                // If the share has no image URL, the load fails and the link icon from error() is
                // shown.
                GlideApp.with(itemView.context).load(msg.getBodyElement<ElementShareInfo?>()?.imageUrl)
                    .placeholder(R.drawable.mc_ic_link)
                    .error(R.drawable.mc_ic_link)
                    .apply(RequestOptions().set(IMUriLoader.MSG, msg))
                    .centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.icon))
                val description = itemView.findViewById<TextView>(R.id.description)
                description.text = msg.getBodyElement<ElementShareInfo?>()?.title
            }
            // For a merged message the icon is hidden. The container's children from index 1 on
            // each show one nested message as "sender:preview". Child 0 is skipped, and every
            // later child is cast to TextView.
            MESSAGE_CHAT_MERGE -> {
                val icon = itemView.findViewById<ImageView>(R.id.icon)
                icon.visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.container)
                    .setBackgroundResource(R.drawable.p_favorites_recycler_item_container_bg)
                msg.getBodyElement<ElementMergeMsg?>()?.apply {
                    // Worked example: with 4 container children and 2 nested messages, children 1
                    // and 2 show entries 0 and 1, and child 3 is hidden. When the size is 0,
                    // nothing in the container is changed.
                    if (this.size > 0) {
                        val cons = itemView.findViewById<ConstraintLayout>(R.id.container) as ViewGroup
                        for (childIndex in 1 until cons.childCount) {
                            val childView = cons.getChildAt(childIndex) as TextView
                            val dataIndex = childIndex - 1
                            if (dataIndex < this.size) {
                                childView.visibility = View.VISIBLE
                                val msg = this[dataIndex] as IMMessage
                                childView.text = "${msg.fName}:" +
                                        ChatMessageHelper.getCommonText(cons.context, this[dataIndex])
                            } else {
                                childView.visibility = View.GONE
                            }

                        }
                    }

                }
            }
            MESSAGE_CHAT_ONLINE_DOCUMENT -> {
                // The name and the online document icon are set only when fName is not null. The
                // size view is reused to show the creator text, formatted from fromName.
                val name = ImMessageFileHelper.elementFile(msg).fName
                name?.let {
                    StringUtils.setTextViewSpannableEllipsizeEnd(itemView.findViewById<TextView>(R.id.name))
                    itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.mc_file_online)
                    itemView.findViewById<TextView>(R.id.name).text = it
                }
                val size = itemView.findViewById<TextView>(R.id.size)
                size.text = String.format(itemView.context.getString(R.string.mc_create_online_file_format),
                    msg.getBodyElement<ElementOnlineDoc?>()?.fromName)
            }
            MESSAGE_CHAT_ONLINE_WPS_DOCUMENT -> {
                // The !! throws if the message has no ElementOnlineWps body. The icon comes from
                // the file name's extension, and the size is formatted for reading.
                val file = msg.getBodyElement<ElementOnlineWps>()!!
                file.fileName?.let { name ->
                    StringUtils.setTextViewSpannableEllipsizeEnd(itemView.findViewById<TextView>(R.id.name))
                    itemView.findViewById<ImageView>(R.id.icon).setImageResource(
                        FileUtil.getFileIcon(FileUtils.getFileExtension(name)))
                    itemView.findViewById<TextView>(R.id.name).text = name
                    itemView.findViewById<TextView>(R.id.size).text =
                        FileUtils.byte2FitMemorySize(file.fileSize)
                }

            }
            MESSAGE_CHAT_CLOUD_DISK -> {
                // The title is read from the "title" field of the JSON body. When it is null, the
                // icon and name are left as they are.
                val title = GsonHelper.getString(msg.getBodyElement<JsonObject>(), "title")
                title?.let {
                    val name = itemView.findViewById<ImageView>(R.id.icon)
                    name.setImageResource(R.drawable.mc_file_netdisk)
                    itemView.findViewById<TextView>(R.id.name).text = it
                }
            }
            MESSAGE_CHAT_FILE -> {
                // The icon is chosen from the file name's extension, and fSize is shown as a
                // readable size. Nothing is set when fName is null.
                val file = ImMessageFileHelper.elementFile(msg)
                file.fName?.let { name ->
                    StringUtils.setTextViewSpannableEllipsizeEnd(itemView.findViewById<TextView>(R.id.name))
                    itemView.findViewById<ImageView>(R.id.icon).setImageResource(
                        FileUtil.getFileIcon(FileUtils.getFileExtension(name)))
                    itemView.findViewById<TextView>(R.id.name).text = name
                    itemView.findViewById<TextView>(R.id.size).text =
                        FileUtils.byte2FitMemorySize(file.fSize)
                }
            }
            MESSAGE_CHAT_LOCATION -> {
                // Shows the location description, or null text if the body has none.
                itemView.findViewById<TextView>(R.id.name).text = msg.getBodyElement<ElementLocation?>()?.desc
            }
            else -> {
                // Transferred audio, video and any unmatched types fall here and get the generic
                // summary text from ChatMessageHelper.
                val description = itemView.findViewById<TextView>(R.id.description)
                description.text = ChatMessageHelper.getCommonText(itemView.context, msg)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val message = data[position]
        // Recalled messages map to the common value so they get the text layout whatever their
        // real sub type. All other messages use their raw subType.
        return if (message.isRecalled) {
            MESSAGE_CHAT_COMMON.value
        } else {
            message.subType
        }
    }

    /**
     * Appends to the existing items rather than replacing them, so calling this twice shows both
     * lists one after the other. notifyDataSetChanged then binds every row again.
     */
    fun setData(msgList: List<IMMessage>) {
        data.addAll(msgList)
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener. Rows that are already bound use the new one at their next
     * tap, because the field is read at click time.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }
}
