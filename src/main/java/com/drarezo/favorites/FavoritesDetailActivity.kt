/*
 * Shows one saved favorite message in detail. The launchers put a Favorite in the intent, and
 * onCreate reads it and fills the header with the sender's avatar, name and date. bindContent then
 * picks a view by the message subtype and places it in the content area. Text, rich text, stickers
 * and message cards are built in code and returned for adding, while video and mission cards
 * inflate their own layouts in place. The overflow menu offers forward and, when the entry has an
 * id, delete. A successful delete returns the favorite as the activity result so the caller can
 * drop it.
 */
package com.drarezo.favorites

import com.drarezo.im.api.model.bodyElement
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.drarezo.contacts.activity.V5VCardActivity
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.contacts.choose.SelectActionType
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.model.ElementMissionCard
import com.drarezo.im.api.model.ElementRichText
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.DataFetchType
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.api.type.MessageType.SubType
import com.drarezo.im.api.utils.ImMessageFileHelper
import com.drarezo.im.biz.model.ElementMsgCard
import com.drarezo.im.model.IMElementFile
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.rx.Retry
import com.drarezo.session.activity.GroupJoinActivity
import com.drarezo.session.widget.ChatBubbleLayout
import com.drarezo.session.widget.MsgCardView
import com.drarezo.session.widget.RichTextView
import com.drarezo.session.widget.VideoView
import com.drarezo.sticker.core.StickerCore
import com.drarezo.sticker.emojicon.Emojix
import com.drarezo.sticker.model.Sticker
import com.drarezo.util.SizeUtils
import com.drarezo.util.TimeUtil
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McActionSheet
import com.drarezo.widget.textview.McLinkTextView
import com.drarezo.app.activity.ModuleDetailActivity
import com.branoro.activity.McBaseActivity
import com.branoro.bean.ChatBean
import com.branoro.bean.MucServerListBean
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.core.impl.Organization
import com.branoro.glide.GlideUtil
import com.branoro.model.EmpExtInfo
import com.branoro.model.OrganizationUser
import com.branoro.rest.OrgRequestHeaderBuilder
import com.branoro.rest.result.OrgObserver
import com.branoro.serviceno.ServiceDetailActivity
import com.branoro.type.VideoStateType
import com.branoro.utils.BitmapUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import kotlinx.android.synthetic.main.p_favorites_activity_detail.*

class FavoritesDetailActivity : McBaseActivity() {

    // Set once in onCreate from the intent extra, before any view binding or menu handling reads
    // it; every branch below also casts its serial() to IMMessage.
    private lateinit var favorite: Favorite

    // Supplies the action bar title resource to the base activity.
    override fun getActionBarTitle(): Int {
        return R.string.p_favorites_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is required: both launchers in the companion always put it, and a missing
        // extra throws here before any layout is set.
        favorite = intent.getParcelableExtra(EXTRA_FAVORITE)!!
        // Must run before the synthetic view references below (avatar, name_tv, date_tv,
        // containers) are touched, since they resolve against this layout.
        setContentView(R.layout.p_favorites_activity_detail)
        favorite.mip?.let { GlideUtil.createContactHead(avatar, it, MucSdk.appKey()) }
        name_tv.text = favorite.username
        // With an empty id the date comes from the message's own timestamp. Otherwise the favorite
        // time is shown through the add-time format string.
        if (favorite.id.isEmpty()) {
            date_tv.text = TimeUtil.formatDateYMD((favorite.serial() as IMMessage).millisTimestamp)
        } else {
            date_tv.text = getString(R.string.p_favorites_add_time_format, TimeUtil.formatDateYMD(favorite.favoriteTime))
        }
        // Runs last so the header is filled before the subtype-specific content is attached.
        bindContent()
    }

    // Inflates the menu holding the single "more" action handled below.
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.my_fav_detail, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.action_more -> {
                // Delete is offered only when the favorite has an id, so an entry with an empty id
                // can only be forwarded.
                val options = when {
                    favorite.id.isEmpty() -> {
                        arrayOf(R.string.p_favorites_forward)
                    }
                    else -> {
                        arrayOf(R.string.p_favorites_forward, R.string.delete)
                    }
                }
                // The option list holds string resource ids, so each option is both its own title
                // and the key matched on click.
                val adapter = object : McActionSheet.ListAdapter<Int>(*options) {
                    override fun getTitle(context: Context, option: Int): String {
                        return context.getString(option)
                    }

                    override fun onBindViewHolder(holder: McActionSheet.ItemHolder, position: Int) {
                        super.onBindViewHolder(holder, position)
                        // Only the delete row gets the custom text colour; forward keeps the
                        // sheet's default.
                        if (R.string.delete == getOption(position)) {
                            holder.option?.setTextColor(Color.parseColor("#F73D47"))
                        }
                    }
                }.apply {
                    setOnItemClickListener(object : McActionSheet.OnItemClickListener<Int> {
                        override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder, item: Int?) {
                            when (item) {
                                R.string.p_favorites_forward -> forward()
                                R.string.delete -> delete()
                            }
                        }
                    })
                }
                // The sheet is shown through the fragment manager, and clicks reach forward() or
                // delete() through the listener set above.
                McActionSheet.Builder().setAdapter(adapter).build().show(this@FavoritesDetailActivity.supportFragmentManager)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }


    // Opens the contact chooser with the favorite's message as the single message to send. The
    // action type and title flag are passed as given.
    fun forward() {
        ChooseActivity.IntentBuilder(context).actionType(SelectActionType.FORWARDING).supportCustomerTitle(true)
                .messages(listOf(favorite.serial() as IMMessage))
                .start()
    }

    // Removes the favorite on the server by its id and ends the screen on success.
    fun delete() {
        val context = getContext()
        // The request runs on the io scheduler. doOnSubscribe shows the loading state at
        // subscription, bindToLifecycle drops the result if the activity is destroyed, and results
        // arrive on the main thread.
        Favorites.getInstance(context).delFavorite(favorite.id).subscribeOn(Schedulers.io())
                .doOnSubscribe { showLoading() }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<Result<*>>(context) {
                    override fun onSuccess(result: Result<*>) {
                        // The success tip is shown first. The 500 ms delay below leaves it visible
                        // before the screen closes.
                        showTips(2, getString(R.string.p_favorites_delete_success))
                        postDelayed({
                            // The deleted favorite is sent back under EXTRA_FAVORITE with
                            // RESULT_OK, so a fragment that used startForResult can remove that
                            // entry.
                            setResult(RESULT_OK, Intent().putExtra(EXTRA_FAVORITE, favorite))
                            finish()
                        }, 500)
                    }

                    override fun onFailed(e: Throwable) {
                        // On failure only the tip dialog is hidden; the screen stays open and no
                        // result is set.
                        hideTipsDialog()
                    }

                })
    }

    // Builds the body view for the favorite's subtype. Branches that return a view have it added
    // to content_container at the end. Video and mission card branches attach their own layouts
    // and return null. Unknown subtypes show no body.
    private fun bindContent() {
        val content = when (favorite.favoriteSubtype) {
            SubType.MESSAGE_CHAT_COMMON.value -> {
                // Plain text: a link-aware text view wrapped for emoji, showing the message body.
                McLinkTextView(context).apply {
                    Emojix.wrapView(this)
                    text = (favorite.serial() as IMMessage).body
                    setTextColor(this@FavoritesDetailActivity.resources.getColor(R.color.mc_common_t2))
                }
            }
            SubType.MESSAGE_CHAT_RICHTEXT.value -> {
                RichTextView(context).apply {
                    // Inline images are bounded by a 50 dp to 345 dp size range and
                    // centre-cropped.
                    setMaxImageSize(SizeUtils.dp2px(context, 50f), SizeUtils.dp2px(context, 345f))
                    setTransformation(CenterCrop())
                    setTextColor(resources.getColor(R.color.mc_common_t2))
                    setLinkTextColor(ContextCompat.getColor(context, R.color.A06))
                    setIgnoreQuote(true)
                    val message: IMMessage = favorite.serial() as IMMessage
                    Emojix.wrapView(this)
                    render(message)
                    // Passes the activity lifecycle so the quote recall check is tied to this
                    // screen.
                    checkQuoteRecall(lifecycle, true)
                    setOnRichItemClickListener(object : RichTextView.OnRichItemClickListener {
                        override fun onClick(clickedView: View, index: Int) {
                            // Finds the clicked image element: an entry of type "image" whose
                            // taskId or fileKey equals the view's task_id tag. Each entry is cast
                            // to ElementRichText, so the body list is expected to hold only that
                            // type.
                            val element: ElementRichText? = (message.bodyElement as List<*>?)?.let { list ->
                                list.find {
                                    it as ElementRichText
                                    ("image" == it.type)
                                            && ((it.taskId == clickedView.getTag(R.id.task_id))
                                            || (it.fileKey == clickedView.getTag(R.id.task_id)))
                                } as ElementRichText?
                            }
                            element?.let {
                                // A clone is edited so the stored favorite message is left
                                // unchanged. The clone is turned into a single image message whose
                                // body is that element.
                                val imMessage = message.deepClone()
                                imMessage.subType = MessageType.SubType.MESSAGE_CHAT_IMAGE.value
                                imMessage.body = element.toString()
                                // The element index is appended to the mid so each image gets its
                                // own id. For example, mid "abc" with index 2 becomes "abc#2".
                                imMessage.mid = "${imMessage.mid}#${element.index}"
                                FavoritePhotoPreviewActivity.start(activity, clickedView, Favorite.fromMessage(imMessage), false)
                            }

                        }
                    })
                }
            }
            SubType.MESSAGE_CHAT_STICKER.value -> {
                AppCompatImageView(context).apply {
                    val message: IMMessage = favorite.serial() as IMMessage
                    // The sticker's file element supplies its pixel width and height. BitmapUtil
                    // scales these to the display size used for the view's fixed layout params.
                    val eImage: IMElementFile = ImMessageFileHelper.elementFile(message)
                    val imageSizeInfo = BitmapUtil.calculateImageSize(context, eImage.width, eImage.height)
                    layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        width = imageSizeInfo.width
                        height = imageSizeInfo.height
                    }
                    // The sticker is parsed from the JSON message body and drawn into this image
                    // view.
                    val sticker = Sticker.parseFromJson(message.body)
                    StickerCore.render(this, sticker)
                }
            }
            SubType.MESSAGE_CHAT_VIDEO.value -> {
                val message: IMMessage = favorite.serial() as IMMessage
                // bindVideo must run first. It inflates the layout that holds video_view into
                // no_scroll_container, so the lookup below finds it.
                bindVideo(message)
                no_scroll_container.findViewById<VideoView>(R.id.video_view).setMessage(message)
                null
            }
            SubType.MESSAGE_CHAT_MISSION_CARD.value -> {
                // inflating with a root attaches the card and returns the container itself
                val mContactContentView: View = LayoutInflater.from(this).inflate(R.layout.p_favorites_recycle_mission_card, content_container)
                val message: IMMessage = favorite.serial() as IMMessage
                // A null card element skips all binding, leaving the inflated card without a title
                // or click handling.
                val cardElement = message.bodyElement as ElementMissionCard?
                cardElement?.apply {
                    when (type) {
                        // Type 0 is a contact card, type 1 a group card, type 2 a service-number
                        // card and type 3 an app card. Each sets the name label, the image and
                        // where a click leads.
                        0 -> {
                            mContactContentView.findViewById<TextView>(R.id.mission_card_desc).visibility = View.GONE
                            mContactContentView.findViewById<TextView>(R.id.mission_card_name).text = context.getString(R.string.p_session_mission_contact_card)
                            // This return leaves bindContent itself, not just this block, so the
                            // title set after the when is skipped for a contact card without an
                            // id.
                            if (id == null) return
                            // Loads the contact's org profile off the main thread. A result feeds
                            // the head image loader, and errors are only logged.
                            Organization.getInstance(context).getUser(OrgRequestHeaderBuilder.max(), id!!, this.appKey)
                                    .subscribeOn(Schedulers.io())
                                    .compose(bindToLifecycle())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        it?.let {
                                            getHeadInfoData(it, mContactContentView.findViewById(R.id.mission_card_img), context)
                                        }
                                    }, {
                                        MLog.e(it.message)
                                    })
                            // Opens the contact's card screen with the card's uid and app key.
                            mContactContentView.setOnClickListener {
                                val intent = Intent(activity, V5VCardActivity::class.java)
                                intent.putExtra("uid", this.id)
                                intent.putExtra("appkey", this.appKey)
                                startActivity(intent)
                            }
                        }
                        1 -> {
                            mContactContentView.findViewById<TextView>(R.id.mission_card_desc).visibility = View.VISIBLE
                            // The description reads as the sharer's name followed by the share
                            // label.
                            mContactContentView.findViewById<TextView>(R.id.mission_card_desc).text = "${this.fromShareName} ${context.getString(R.string.p_session_group_setting_share)}"
                            mContactContentView.findViewById<TextView>(R.id.mission_card_name).text = context.getString(R.string.p_session_mission_group_card)
                            val groupHeadView: ImageView = mContactContentView.findViewById(R.id.mission_card_img)
                            try {
                                // The team lookup asks for remote data. A null id leaves team
                                // null, so the non-null assertion throws and the catch logs it
                                // without loading a head.
                                val team = id?.let { GroupManager.get().getTeam(it, DataFetchType.REMOTE, false) }
                                GlideUtil.loadGroupHead(groupHeadView, team!!)
                            } catch (e: Exception) {
                                MLog.e(e.message)
                            }
                            // Opens the join-group screen for this group id and name.
                            mContactContentView.setOnClickListener {
                                GroupJoinActivity.start(activity, this.id, this.name)
                            }
                        }
                        2 -> {
                            mContactContentView.findViewById<TextView>(R.id.mission_card_desc).visibility = View.GONE
                            mContactContentView.findViewById<TextView>(R.id.mission_card_name).text = context.getString(R.string.p_session_mission_service_no_card)
                            // The service icon is centre-cropped with rounded corners, using the
                            // service module's corner radius, over a gray placeholder.
                            Glide.with(context)
                                    .load(icon)
                                    .apply(RequestOptions().placeholder(ColorDrawable(Color.GRAY)).transform(MultiTransformation(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(com.branoro.serviceno.R.dimen.wrap_profile_rounded_corner_radius)))))
                                    .into(mContactContentView.findViewById(R.id.mission_card_img))
                            // Opens the service detail screen with the card id as "sid".
                            mContactContentView.setOnClickListener {
                                val intent = Intent(activity, ServiceDetailActivity::class.java)
                                intent.putExtra("sid", this.id)
                                startActivity(intent)
                            }
                        }
                        3 -> {
                            mContactContentView.findViewById<TextView>(R.id.mission_card_desc).visibility = View.GONE
                            mContactContentView.findViewById<TextView>(R.id.mission_card_name).text = context.getString(R.string.p_session_mission_app_card)
                            GlideUtil.loadModuleIcon(mContactContentView.findViewById(R.id.mission_card_img), icon)
                            mContactContentView.setOnClickListener {
                                // Opens the app module detail screen by using the card id as its
                                // identifier.
                                ModuleDetailActivity.startByIdentifier(context, this.id)
                            }
                        }
                    }
                    // Runs for every card type except the early return above, using the card's
                    // name as the title.
                    mContactContentView.findViewById<TextView>(R.id.mission_card_title).text = name
                }
                null
            }
            SubType.MESSAGE_CHAT_GROUP_CARD.value,
            SubType.MESSAGE_CHAT_CARD.value -> {
                // Message card view. A card click opens the web page only when the element has a
                // non-empty url.
                val msgCardView = MsgCardView(context).apply {
                    Emojix.wrapView(this)
                    setOnCardClickListener(object : MsgCardView.OnClickListener {
                        override fun onClick(element: ElementMsgCard) {
                            if (!element.url.isNullOrEmpty()) {
                                WebHelper.intent(context).url(element.url).from(From.WEB).title(element.title).start()
                            }
                        }
                    })
                    setBackgroundResource(R.color.M02)
                }
                // The card sits in a bubble with 12 dp radius on all four corners and the chat
                // bubble foreground drawn over it.
                ChatBubbleLayout(context).apply {
                    val radius = SizeUtils.dp2px(context, 12f).toFloat()
                    setRadius(radius, radius, radius, radius)
                    setForegroundResource(R.drawable.p_session_chat_bubble_foreground)
                    addView(msgCardView)
                }.apply {
                    val message: IMMessage = favorite.serial() as IMMessage
                    // Renders the message's card elements, keyed by the message mid.
                    msgCardView.render(message.bodyElement as List<ElementMsgCard>?, message, message.mid)
                    // A tap anywhere on the bubble is forwarded to the card's own click handling.
                    setOnClickListener {
                        msgCardView.performCardClick()
                    }
                    // Wrap-size params centred horizontally, so the bubble does not stretch to
                    // full width.
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }
            }
            else -> null
        }
        // Returned views keep their own layout params if set. A view without params, such as the
        // text views, fills the container.
        content?.let { v ->
            content_container.addView(v, v.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }


    // Loads a contact head in two steps. First the user's photo url, if present, is shown at once.
    // Then the personal extra info is fetched, with Retry, and its headPhoto replaces it.
    private fun getHeadInfoData(user: OrganizationUser, headImageView: ImageView, context: Context) {
        if (!TextUtils.isEmpty(user.photo)) {
            GlideUtil.loadHeadFromUrl(headImageView, user.photo)
        }
        Organization.getInstance(context).orgClient.getPersonalExtInfoObservable(user.appkey, user.uid)
                .subscribeOn(Schedulers.io())
                .compose(Retry())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : OrgObserver<Result<EmpExtInfo>>(context) {
                    override fun onSuccess(result: Result<EmpExtInfo>) {
                        // An unsuccessful or empty result leaves whatever head was already loaded.
                        if (!result.isSuccess || result.data == null) {
                            return
                        }

                        val photo = result.data!!.headPhoto
                        if (!TextUtils.isEmpty(photo)) {
                            GlideUtil.loadHeadFromUrl(headImageView, photo)
                        } else {
                            // With no extra-info photo, the default contact head for the user is
                            // loaded, replacing the first-step photo if one was shown.
                            GlideUtil.loadContactHead(headImageView, user, null)
                        }
                    }

                    // Failures are ignored, so the first-step photo, if any, stays.
                    override fun onFailed(e: Throwable) {
                    }
                })
    }

    // Video content is shown outside the scroll view: the scroll view is hidden and the fixed
    // container is shown in its place.
    private fun disableContainerScroll() {
        scroll_view.visibility = View.GONE
        no_scroll_container.visibility = View.VISIBLE
    }

    private fun bindVideo(message: IMMessage) {
        disableContainerScroll()
        // Inflating with the container as root attaches the video layout as its first child, which
        // the next lines resize.
        layoutInflater.inflate(R.layout.p_session_chat_video_content, no_scroll_container)
        no_scroll_container.getChildAt(0).apply {
            layoutParams = layoutParams.apply {
                ImMessageFileHelper.elementFile(message)
                // The video block fills the width with a fixed height from the mc_px_200
                // dimension.
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = context.resources.getDimensionPixelSize(R.dimen.mc_px_200)
            }
        }
        // Places the duration label at the end, vertically centred.
        no_scroll_container.findViewById<VideoView>(R.id.video_view).setDurationGravity(Gravity.END or Gravity.CENTER_VERTICAL)
        // A click first checks the server list, then file expiry, then the bucket error, and shows
        // a toast and stops at the first failing check. Only then is the download state queried.
        no_scroll_container.findViewById<VideoView>(R.id.video_view).setOnClickListener {
            if (!MucServerListBean.isVaild(message)) { //服务器列表无效
                ToastUtils.showShort(context, R.string.file_err_server)
                return@setOnClickListener
            }
            if (no_scroll_container.findViewById<VideoView>(R.id.video_view).isFileExpire) {
                ToastUtils.showShort(context, R.string.p_session_file_expire_tips)
                return@setOnClickListener
            }
            if (no_scroll_container.findViewById<VideoView>(R.id.video_view).isFileBucketError) {
                ToastUtils.showShort(context, R.string.p_session_file_bucket_error_tips)
                return@setOnClickListener
            }
            // The state decides the action: a missing file starts a download, a running download
            // is paused, and an existing file opens the player. Out-of-date and no-permission
            // states only show their tips, and other states do nothing.
            ChatBean.getInstance().getVideoState(message).compose(bindToLifecycle()).subscribe { videoState ->
                when (videoState.stateType) {
                    VideoStateType.NO_EXIST -> {
                        no_scroll_container.findViewById<VideoView>(R.id.video_view).download()
                    }
                    VideoStateType.DOWNLOAD -> no_scroll_container.findViewById<VideoView>(R.id.video_view).pause()
                    VideoStateType.EXIST -> {
                        // The player is started by an implicit action made from the package name
                        // plus ".player", with the local path and the message passed as a
                        // Serializable.
                        val intent = Intent(context.packageName + ".player")
                        intent.putExtra("video_path", videoState.videoPath)
                        intent.putExtra("msg", message as Serializable)
                        startActivity(intent)
                    }
                    VideoStateType.OUT_OF_DATE -> ToastUtils.showShort(context, R.string.p_session_file_expire_tips)
                    VideoStateType.FILE_NO_PERMISSION -> ToastUtils.showShort(context, R.string.p_session_file_bucket_error_tips)
                    else -> {
                    }
                }
            }
        }
    }

    // Lets the base activity apply the user's font scale to this screen.
    override fun isSupportFontScale(): Boolean {
        return true
    }
    // Lets the base activity apply dark mode to this screen.
    override fun isSupportDarkMode(): Boolean {
        return true
    }

    companion object {
        /**
         * Key for the Favorite both in the launch intent and in the delete result.
         */
        const val EXTRA_FAVORITE = "favorite"

        /**
         * Started from a Fragment so the delete result is delivered to that fragment with the
         * given request code.
         */
        fun startForResult(context: Fragment, favorite: Favorite, requestCode: Int) {
            val intent = Intent(context.activity, FavoritesDetailActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE, favorite)
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Plain start with no result; a delete still finishes the screen, but nothing receives the
         * result.
         */
        fun start(context: Context, favorite: Favorite) {
            val intent = Intent(context, FavoritesDetailActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE, favorite)
            context.startActivity(intent)
        }
    }
}
