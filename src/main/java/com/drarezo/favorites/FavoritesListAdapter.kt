/*
 * Binds a paged list of favorites into a RecyclerView, picking one layout per row from the
 * favorite's favoriteType and favoriteSubtype and filling it through a bind method for that
 * layout. Data comes in through addData, which replaces the list on a first page and appends
 * otherwise; removeItem takes single entries out. Selection state is shared by every row:
 * enableSelect, selectAll and selectedSet decide each checkbox's visibility and checked state.
 * Changes to that state reach rows already bound as Int payloads, so only the checkbox is rebound.
 * Clicks, long clicks, audio clicks and check changes go out through OnItemClickListener, and text
 * fields colour the keyword supplied by the optional KeywordWatcher.
 */
package com.drarezo.favorites

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.drarezo.base.McLifecycleProvider
import com.drarezo.im.api.model.ElementLocation
import com.drarezo.im.api.model.ElementMergeMsg
import com.drarezo.im.api.model.ElementMissionCard
import com.drarezo.im.api.model.ElementShareInfo
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.FileState
import com.drarezo.im.api.type.MessageType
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
import com.drarezo.widget.McCheckBox
import com.branoro.bean.ConfigBean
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
 * Also implements Selectable, whose enableSelect(Boolean) switches the checkbox mode on and off
 * for every row.
 */
class FavoritesListAdapter(private val provider: McLifecycleProvider, private val watcher: KeywordWatcher?) : RecyclerView.Adapter<FavoritesHolder>(), Selectable {
    /**
     * Backing list in display order; positions given to onBindViewHolder, getItemViewType,
     * getItemId and getItem index straight into it.
     */
    private val data = mutableListOf<Favorite>()
    /**
     * Last page passed to addData, stored even when that page is null.
     */
    var page: Page? = null
    /**
     * Set only while the adapter is attached and cleared on detach.
     */
    private var recyclerView: RecyclerView? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * When true, rows show checkboxes and a row click toggles the checkbox instead of reaching
     * onItemClick. Assigning it directly skips the clearing and payload refresh done by
     * enableSelect(Boolean).
     */
    var enableSelect = false
    /**
     * The setter is private, so this flag changes only through setSelectAll, which keeps
     * selectedSet in step with it.
     */
    var selectAll = false
        private set
    /**
     * Favorites checked by the user, matched by Favorite's equals and hashCode; the same instance
     * is handed to onCheckChange.
     */
    val selectedSet = HashSet<Favorite>()

    /**
     * Does nothing when the flag already has the requested value. Turning it on copies every
     * loaded item into selectedSet, and turning it off empties the set, including items checked
     * one by one. With notify false, only the state changes and rows keep their old checkbox state
     * until some later notify.
     */
    fun setSelectAll(selectAll: Boolean, notify: Boolean = true) {
        if (this.selectAll != selectAll) {
            this.selectAll = selectAll
            if (!selectAll) {
                selectedSet.clear()
            } else {
                selectedSet.addAll(data)
            }
            if (notify)
                // The payload makes onBindViewHolder update only the checkbox instead of rebinding
                // the whole row.
                notifyVisibleItemRangeChanged(PAYLOAD_SELECT_ALL)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * viewType is the layout resource id returned by getItemViewType, so the holder inflates that
     * layout directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesHolder {
        return FavoritesHolder(parent, viewType)
    }

    override fun getItemCount(): Int = data.size

    /**
     * An empty payload list means a full bind. Otherwise only the first payload is read, and it
     * must be one of the Int constants from the companion object.
     */
    override fun onBindViewHolder(holder: FavoritesHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            when (payloads[0] as Int) {
                PAYLOAD_ENABLE_SELECT -> {
                    // With select mode on, the box shows checked when selectAll is set or the item
                    // is in selectedSet. With select mode off, the box is hidden and unchecked so
                    // a later switch back starts clean.
                    if (enableSelect) {
                        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).visibility = View.VISIBLE
                        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).isChecked = selectAll || selectedSet.contains(data[position])
                    } else {
                        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).visibility = View.GONE
                        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).isChecked = false
                    }
                }
                PAYLOAD_SELECT_ALL -> {
                    holder.itemView.findViewById<McCheckBox>(R.id.checkbox).isChecked = selectAll || selectedSet.contains(data[position])
                }
                UPDATE_CHECK_STATE -> {
                    // Unlike the two cases above, this one ignores selectAll and reads selectedSet
                    // alone.
                    holder.itemView.findViewById<McCheckBox>(R.id.checkbox).isChecked = selectedSet.contains(data[position])
                }
            }
        }
    }

    /**
     * A full bind sets the shared header (source and date), installs the click handlers and the
     * checkbox state, and then hands the body to the bind method for the row's layout.
     */
    override fun onBindViewHolder(holder: FavoritesHolder, position: Int) {
        val favorite = data[position]
        holder.itemView.findViewById<TextView>(R.id.source).highLight(favorite.sourceName.orEmpty())
        holder.itemView.findViewById<TextView>(R.id.date).text = TimeUtil.transformMessageTimeFor12(holder.itemView.context, favorite.favoriteTime)
        // Listeners are installed again on every bind and capture this favorite, replacing those
        // left by an earlier item on a recycled holder.
        holder.itemView.setOnClickListener {
            if (!enableSelect) {
                mOnItemClickListener?.onItemClick(it, holder, favorite)
            } else {
                // In select mode, a tap on the row goes through the checkbox's own listener, so
                // row taps and checkbox taps share one toggle path.
                holder.itemView.findViewById<McCheckBox>(R.id.checkbox).performClick()
            }
        }
        // The long click is always consumed, even in select mode where nothing else happens.
        holder.itemView.setOnLongClickListener {
            if (!enableSelect) {
                mOnItemClickListener?.onItemLongClick(it, holder, favorite)
            }
            true
        }
        // The toggle follows membership in selectedSet, not the checkbox's current visual state.
        // The whole set is then reported to the listener.
        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).setOnClickListener {
            it as Checkable
            if (selectedSet.contains(favorite)) {
                selectedSet.remove(favorite)
                it.isChecked = false
            } else {
                selectedSet.add(favorite)
                it.isChecked = true
            }
            mOnItemClickListener?.onCheckChange(selectedSet)
        }

        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).visibility = if (enableSelect) View.VISIBLE else View.GONE
        // Example: with selectAll true, an item loaded after select-all was turned on is not in
        // selectedSet but is still drawn as checked.
        holder.itemView.findViewById<McCheckBox>(R.id.checkbox).isChecked = selectAll || selectedSet.contains(favorite)
        // itemViewType holds a layout id. The unknown layout matches no branch, so only the header
        // and checkbox get bound for it.
        when (holder.itemViewType) {
            R.layout.p_favorites_recycler_item_txt -> {
                //text
                onBindTextHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_image -> {
                onBindImageHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_file -> {
                onBindFileHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_online_wps -> {
                onBindOnLineWpsHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_link -> {
                //link
                onBindLinkHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_audio -> {
                onBindAudioHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_merge -> {
                onBindMergeHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_location -> {
                onBindLocationHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_richtext -> {
                onBindRichTextHolder(holder, position, favorite)
            }
            R.layout.p_favorites_recycler_item_mission_card -> {
                onBindMissionCardHolder(holder, position, favorite)
            }
        }
    }

    /**
     * 任务卡片显示
     */
    private fun onBindMissionCardHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        // Only IMMessage favorites are handled. Types 0 to 3 each prefix the name with a bracketed
        // string resource. For example, type 1 with name "A" gives "[" plus the
        // p_session_mission_group_card text plus "]A". Any other type shows the bare name, and
        // with no element the title is not set.
        if (favorite.serial() is IMMessage) {
            val message = favorite.serial() as IMMessage
            val element = message.getBodyElement<ElementMissionCard>()
            var name = element?.name
            if (element != null) {
                name = when (element.type) {
                    0 -> {
                        "[${holder.itemView.context.getString(R.string.p_session_mission_contact_card)}]${element.name}"
                    }
                    1 -> {
                        "[${holder.itemView.context.getString(R.string.p_session_mission_group_card)}]${element.name}"
                    }
                    2 -> {
                        "[${holder.itemView.context.getString(R.string.p_session_mission_service_no_card)}]${element.name}"
                    }
                    3 -> {
                        "[${holder.itemView.context.getString(R.string.p_session_mission_app_card)}]${element.name}"
                    }
                    else -> name
                }
                holder.itemView.findViewById<TextView>(R.id.mission_card_title)
                        .text = name
            }
        }
    }

    /**
     * The cast is unconditional, so this layout expects an IMMessage.
     * ChatMessageHelper.getCommonText turns it into display text, which is then
     * keyword-highlighted.
     */
    private fun onBindTextHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        holder.itemView.findViewById<TextView>(R.id.description).highLight(ChatMessageHelper.getCommonText(holder.itemView.context, favorite.serial() as IMMessage))
    }

    private fun onBindImageHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        // An IMMessage loads its thumbnail through an IM uri with thum=1 and the message attached
        // as the IMUriLoader.MSG option. The listener shows the expire or bucket-error tip
        // strings. Any other serial value is turned into a string and used as the load model.
        if (favorite.serial() is IMMessage) {
            val message = favorite.serial() as IMMessage
            GlideApp.with(holder.itemView.context)
                    .load(McUri.toImUri(message).appendQueryParameter("thum", "1").build())
                    .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.context))
                    .error(GlideUtil.getImageErrorDrawable(holder.itemView.context))
                    .apply(RequestOptions().set(IMUriLoader.MSG, message))
                    .transform(GlideUtil.createProfileTransform(holder.itemView.context))
                    .listener(ImImageRequestListener<Drawable>(holder.itemView.findViewById<ImageView>(R.id.icon),
                            R.string.p_session_file_expire_tips,
                            R.string.p_session_file_bucket_error_tips))
                    .into(holder.itemView.findViewById<ImageView>(R.id.icon))
        } else {
            GlideApp.with(holder.itemView.context)
                    .load("${favorite.serial()}")
                    .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.context))
                    .error(GlideUtil.getImageErrorDrawable(holder.itemView.context))
                    .transform(GlideUtil.createProfileTransform(holder.itemView.context))
                    .into(holder.itemView.findViewById<ImageView>(R.id.icon))
        }
    }

    private fun onBindFileHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        val message = favorite.serial() as IMMessage
        // Cloud-disk entries carry a JSON body whose "title" becomes the name; icon and name are
        // set only when the title exists, and the size line is hidden.
        if (favorite.favoriteSubtype == MessageType.SubType.MESSAGE_CHAT_CLOUD_DISK.value) {
            //网盘文件的body为json格式
            val body = GsonHelper.getString(message.getBodyElement<JsonObject>(), "title")
            if (body != null) {
                holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.mc_file_netdisk)
                holder.itemView.findViewById<TextView>(R.id.name).highLight(body)
            }
            holder.itemView.findViewById<TextView>(R.id.size).visibility = View.GONE
        } else {
            // Other files read the file element. Online documents get the mc_file_online icon, and
            // their size line shows the mc_create_online_file_format text filled with the
            // document's fromName. Plain files get an icon from their extension and a
            // human-readable size. When fName is null, nothing in the row is set.
            val file = ImMessageFileHelper.elementFile(message)
            file.fName?.let {
                holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(if (favorite.favoriteSubtype == MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT.value) R.drawable.mc_file_online else FileUtil.getFileIcon(FileUtils.getFileExtension(it)))
                holder.itemView.findViewById<TextView>(R.id.name).highLight(it)
                holder.itemView.findViewById<TextView>(R.id.size).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.size).text = if (favorite.favoriteSubtype == MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT.value) {
                    String.format(holder.itemView.context.getString(R.string.mc_create_online_file_format), message.getBodyElement<ElementOnlineDoc>()?.fromName)
                } else {
                    FileUtils.byte2FitMemorySize(file.fSize)
                }
            }
        }
    }

    private fun onBindOnLineWpsHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        val message = favorite.serial() as IMMessage
        // Only the online-WPS subtype is bound. The !! makes a message with no ElementOnlineWps
        // body throw a NullPointerException.
        if (favorite.favoriteSubtype == MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value) {
            val wps = message.getBodyElement<ElementOnlineWps>()!!
            wps.fileName?.let {
                holder.itemView.findViewById<ImageView>(R.id.icon).setImageResource(FileUtil.getFileIcon(FileUtils.getFileExtension(it)))
                holder.itemView.findViewById<TextView>(R.id.name).highLight(it)
                holder.itemView.findViewById<TextView>(R.id.size).text = FileUtils.byte2FitMemorySize(wps.fileSize)
            }
        }
    }

    /**
     * The audio view is disabled and its listeners rerouted, so taps go to onItemElementClick and
     * long taps to onItemLongClick rather than starting playback inside the view. Glide then
     * fetches the audio as a file into a FileTarget, and the listener below maps each outcome to a
     * FileState on the view.
     */
    private fun onBindAudioHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        val message = favorite.serial() as IMMessage
        val file = ImMessageFileHelper.elementFile(message)
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setDuration(file.duration)
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setAudioText(file.text)
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).isEnabled = false
        // Drops any playback binding left from an earlier item on a recycled view. The binding is
        // restored only in onResourceReady, when this file is the one playing.
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).unBindAudioListener()
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setOnClickListener {
            mOnItemClickListener?.onItemElementClick(it, holder, favorite)
        }
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setOnLongClickListener {
            mOnItemClickListener?.onItemLongClick(it, holder, favorite)
            true
        }
        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setStopOnDetached(true)
        val imMessage = favorite.serial() as IMMessage
        GlideApp.with(holder.itemView)
                .asFile()
                .load(McUri.toImUri(imMessage).build())
                .apply(RequestOptions().set(IMUriLoader.MSG, imMessage))
                .listener(object : ImUriRequestListener<File>() {

                    // Expired and bucket-error results also turn the description text black. The
                    // generic file error below only sets the state. Every callback returns true.
                    override fun onExpire(model: Any, target: Target<File?>, isFirstResource: Boolean): Boolean {
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setDescriptionTextColor(Color.BLACK)
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setErrorState(FileState.ERROR_EXPIRE)
                        return true
                    }

                    override fun onBucketIdError(model: Any, target: Target<File?>, isFirstResource: Boolean): Boolean {
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setDescriptionTextColor(Color.BLACK)
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setErrorState(FileState.ERROR_BUCKET)
                        return true
                    }

                    override fun onFileError(errorCode: Int, model: Any, target: Target<File?>, isFirstResource: Boolean): Boolean {
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setErrorState(FileState.ERROR)
                        return true
                    }

                    // On success the local path is handed to the view, and the play mode is read
                    // again from ConfigBean's "user_audio_play_mode" each time.
                    override fun onResourceReady(resource: File, model: Any, target: Target<File?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setErrorState(FileState.DONE)
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setFilePath(resource.absolutePath)
                        val mode: Int = ConfigBean.getInstance().getInt("user_audio_play_mode")
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).setMode(mode)
                        // Rebinding only when this path is already playing lets a row scrolled
                        // back into view keep showing live progress.
                        if (holder.itemView.findViewById<McAudioView>(R.id.audio_view).isAudioPlaying(resource.absolutePath)) {
                            holder.itemView.findViewById<McAudioView>(R.id.audio_view).bindAudioListener()
                        }
                        return true
                    }

                })
                .into(FileTarget(holder.itemView.findViewById<McAudioView>(R.id.audio_view)))
    }


    private fun onBindLinkHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        // The share info comes from the message body, or is the serial value itself cast to
        // ElementShareInfo. A null share gives an empty title and a null image model, which leaves
        // the mc_ic_link placeholder in charge.
        val share = if (favorite.serial() is IMMessage) {
            val message = favorite.serial() as IMMessage
            message.getBodyElement<ElementShareInfo>()
        } else {
            favorite.serial() as ElementShareInfo?
        }
        holder.itemView.findViewById<TextView>(R.id.description).highLight(share?.title ?: "")
        GlideApp.with(holder.itemView.findViewById<ImageView>(R.id.icon))
                .load(share?.imageUrl)
                .placeholder(R.drawable.mc_ic_link)
                .transform(GlideUtil.createProfileTransform(holder.itemView.context))
                .into(holder.itemView.findViewById<ImageView>(R.id.icon))
    }

    /**
     * Previews a merged message. When the first inner message is an image, it becomes the
     * thumbnail and skip becomes 1, so the text lines start from the second message. Otherwise the
     * icon is hidden.
     */
    private fun onBindMergeHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        val message = favorite.serial() as IMMessage
        var skip = 0
        val elementMergeMsg = message.getBodyElement<ElementMergeMsg>()
        if (elementMergeMsg != null && elementMergeMsg.size > 0) {
            if (elementMergeMsg[0].messageSubType == MessageType.SubType.MESSAGE_CHAT_IMAGE) {
                holder.itemView.findViewById<ImageView>(R.id.icon).visibility = View.VISIBLE
                skip = 1
                GlideApp.with(holder.itemView.context)
                        .load(McUri.toImUri(elementMergeMsg[0]).appendQueryParameter("thum", "1").build())
                        .placeholder(GlideUtil.getImagePlaceholderDrawable(holder.itemView.context))
                        .error(GlideUtil.getImageErrorDrawable(holder.itemView.context))
                        .apply(RequestOptions().set(IMUriLoader.MSG, elementMergeMsg[0]))
                        .transform(GlideUtil.createProfileTransform(holder.itemView.context))
                        .listener(ImImageRequestListener<Drawable>(holder.itemView.findViewById<ImageView>(R.id.icon),
                                R.string.p_session_file_expire_tips,
                                R.string.p_session_file_bucket_error_tips))
                        .into(holder.itemView.findViewById<ImageView>(R.id.icon))

            } else {
                holder.itemView.findViewById<ImageView>(R.id.icon).visibility = View.GONE
            }

            // The container's child 0 is never used as a text line, so there are childCount - 1
            // text slots. Example: with childCount 4, skip 1 and five inner messages, i runs from
            // 1 to 3 and fills children 1 to 3 with messages 1 to 3. With skip 0 and two messages,
            // i runs over 0 and 1 and fills children 1 and 2. Slots beyond the last message are
            // hidden.
            val container = holder.itemView.findViewById<ViewGroup>(R.id.container)
            for (i in skip until skip + (container.childCount - 1)) {
                val tv = if (skip == 1)
                    container.getChildAt(i) as TextView
                else
                    container.getChildAt(i + 1) as TextView
                if (i < elementMergeMsg.size) {
                    tv.visibility = View.VISIBLE
                    // Rich-text inner messages use the two-argument getCommonText; every other
                    // subtype passes true as the third argument.
                    val commonText = if (elementMergeMsg[i].messageSubType == MessageType.SubType.MESSAGE_CHAT_RICHTEXT) {
                        ChatMessageHelper.getCommonText(holder.itemView.context, elementMergeMsg[i])
                    } else {
                        ChatMessageHelper.getCommonText(holder.itemView.context, elementMergeMsg[i], true)
                    }
                    tv.text = commonText
                } else {
                    tv.visibility = View.GONE
                }

            }
        }
    }

    private fun onBindLocationHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        val message = favorite.serial() as IMMessage
        val elementLocation = message.getBodyElement<ElementLocation>()
        // A message without a location element shows null text.
        holder.itemView.findViewById<TextView>(R.id.name).text = elementLocation?.desc
    }

    private fun onBindRichTextHolder(holder: FavoritesHolder, position: Int, favorite: Favorite) {
        val message = favorite.serial() as IMMessage

        // The same RichTextView instance is reused across binds. Its fixed styling (horizontal
        // layout, 50dp center-cropped images, at most three text lines, auto-link off, quotes
        // ignored, a transparent 10dp gap between children, and the text and link colours) is
        // applied only once per view.
        holder.itemView.findViewById<RichTextView>(R.id.rich_text).apply {
            // one-time setup, marked through the view tag
            if ((tag ?: false) == false) (this.run {
                val imgSize = SizeUtils.dp2px(context, 50f)
                setOrientation(LinearLayout.HORIZONTAL)
                setTransformation(CenterCrop())
                setImageSizeInfo(ImageSizeInfo(imgSize, imgSize))
                setMaxTextLine(3)
                setEnableAutoLink(false)
                setIgnoreQuote(true)
                dividerDrawable = ShapeDrawable().apply {
                    paint.color = Color.TRANSPARENT
                    intrinsicWidth = SizeUtils.dp2px(context, 10f)
                    intrinsicHeight = intrinsicWidth
                }
                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                setTextColor(resources.getColor(R.color.mc_common_t2))
                setLinkTextColor(ContextCompat.getColor(context, R.color.A06))

                setTag(true)
            })
        }
        // Rendering and the quote-recall check run on every bind; the check is tied to the
        // provider's lifecycle.
        holder.itemView.findViewById<RichTextView>(R.id.rich_text).render(message)
        holder.itemView.findViewById<RichTextView>(R.id.rich_text).checkQuoteRecall(provider.lifecycle, true)
    }

    /**
     * The view type is the layout resource id itself. For favoriteType 1, video, sticker, COCO
     * task and card subtypes reuse the text layout. For type 2, only share and image are known,
     * and anything else maps to the unknown layout. Every other favoriteType falls back to the
     * text layout.
     */
    override fun getItemViewType(position: Int): Int {
        val favorite = data[position]
        return when (favorite.favoriteType) {
            //big type
            1 -> {
                //message
                when (favorite.favoriteSubtype) {
                    //text
                    MessageType.SubType.MESSAGE_CHAT_COMMON.value -> R.layout.p_favorites_recycler_item_txt
                    MessageType.SubType.MESSAGE_CHAT_AUDIO.value -> R.layout.p_favorites_recycler_item_audio
                    //image
                    MessageType.SubType.MESSAGE_CHAT_IMAGE.value -> R.layout.p_favorites_recycler_item_image
                    //files
                    MessageType.SubType.MESSAGE_CHAT_CLOUD_DISK.value,
                    MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT.value,
                    MessageType.SubType.MESSAGE_CHAT_FILE.value -> R.layout.p_favorites_recycler_item_file
                    //online wps
                    MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value -> R.layout.p_favorites_recycler_item_online_wps
                    //link
                    MessageType.SubType.MESSAGE_CHAT_SHARE.value -> R.layout.p_favorites_recycler_item_link
                    MessageType.SubType.MESSAGE_CHAT_MERGE.value -> R.layout.p_favorites_recycler_item_merge
                    MessageType.SubType.MESSAGE_CHAT_LOCATION.value -> R.layout.p_favorites_recycler_item_location
                    MessageType.SubType.MESSAGE_CHAT_RICHTEXT.value -> R.layout.p_favorites_recycler_item_richtext
                    MessageType.SubType.MESSAGE_CHAT_MISSION_CARD.value -> R.layout.p_favorites_recycler_item_mission_card
                    MessageType.SubType.MESSAGE_CHAT_VIDEO.value,
                    MessageType.SubType.MESSAGE_CHAT_STICKER.value,
                    MessageType.SubType.MESSAGE_CHAT_COCO_TASK.value,
                    MessageType.SubType.MESSAGE_CHAT_CARD.value -> R.layout.p_favorites_recycler_item_txt
                    else -> R.layout.p_favorites_recycler_item_unknown
                }
            }
            2 -> {
                //link
                when (favorite.favoriteSubtype) {
                    MessageType.SubType.MESSAGE_CHAT_SHARE.value -> R.layout.p_favorites_recycler_item_link
                    MessageType.SubType.MESSAGE_CHAT_IMAGE.value -> R.layout.p_favorites_recycler_item_image
                    else -> R.layout.p_favorites_recycler_item_unknown
                }
            }
            else -> R.layout.p_favorites_recycler_item_txt
        }
    }

    /**
     * The favorite id serves as the stable id, which RecyclerView uses only when setHasStableIds
     * is on.
     */
    override fun getItemId(position: Int): Long = data[position].id.toLong()

    fun getItem(position: Int): Favorite {
        return data[position]
    }

    /**
     * The item is found with indexOf, which compares with equals. A favorite that is not in the
     * list is ignored.
     */
    fun removeItem(favorite: Favorite) {
        data.indexOf(favorite).let {
            if (it >= 0) {
                data.removeAt(it)
                notifyItemRemoved(it)
            }
        }
    }

    /**
     * 添加数据
     */
    fun addData(page: Page?) {
        this.page = page
        if (page?.isFirstPage == true) {
            data.clear()
            data.addAll(page.list)
            notifyDataSetChanged()
        } else if (page != null && !page.isFirstPage) {
            val start = data.size
            data.addAll(page.list)
            notifyItemRangeInserted(start, page.list.size)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }


    /**
     * Selection is cleared both when entering and when leaving select mode, so each mode change
     * starts with nothing checked.
     */
    override fun enableSelect(enable: Boolean) {
        if (enableSelect != enable) {
            enableSelect = enable
            setSelectAll(false, false)
            selectedSet.clear()
            notifyVisibleItemRangeChanged(PAYLOAD_ENABLE_SELECT)
        }
    }

    /**
     * The range covers every item from 0 to itemCount, bound or not. RecyclerView applies the
     * payload only to holders it rebinds.
     */
    private fun notifyVisibleItemRangeChanged(payload: Int) {
        notifyItemRangeChanged(0, itemCount, payload)
    }

    /**
     * For callers that changed selectedSet directly: checkboxes are refreshed from the set alone
     * through UPDATE_CHECK_STATE, and the set is then reported to the listener.
     */
    fun notifyAllCheckState() {
        notifyItemRangeChanged(0, itemCount, UPDATE_CHECK_STATE)
        mOnItemClickListener?.let {
            if (it != null) {
                it.onCheckChange(selectedSet)
            }
        }
    }

    /**
     * A missing watcher or a null keyword becomes an empty keyword. The coloured text is stored as
     * spannable before the end-ellipsis helper runs on this view.
     */
    private fun TextView.highLight(source: String) {
        setText(StringUtils.setKeywordColor(context, source, watcher?.keyword() ?: "", R.color.A06), TextView.BufferType.SPANNABLE)
        StringUtils.setTextViewSpannableEllipsizeEnd(this)
    }

    /**
     * The adapter ignores the Boolean returned by onItemLongClick; the row and audio long-click
     * handlers return true on their own.
     */
    interface OnItemClickListener {

        fun onItemClick(view: View, holder: FavoritesHolder, favorite: Favorite)

        fun onItemLongClick(view: View, holder: FavoritesHolder, favorite: Favorite): Boolean

        fun onItemElementClick(view: View, holder: FavoritesHolder, favorite: Favorite)

        fun onCheckChange(selectedSet: HashSet<Favorite>)
    }

    /**
     * Read on every highLight call, so a new keyword shows up in rows as they are next bound.
     */
    interface KeywordWatcher {
        fun keyword(): String?
    }

    /**
     * Payload codes switched on in onBindViewHolder; each must stay distinct so each maps to one
     * checkbox update.
     */
    companion object {
        const val PAYLOAD_ENABLE_SELECT = 0
        const val PAYLOAD_SELECT_ALL = 1
        const val UPDATE_CHECK_STATE = 2
    }
}
