/*
 * Shows a bottom-anchored share sheet dialog and turns each tapped action into a third-party share
 * through the Umeng ShareAction API, a colleague or favorite share, a clipboard copy, a browser
 * launch, or a result Intent for the hosting activity. The arguments Bundle is read in onStart
 * into mShareInfo, mCategory and mMenuInfoList. refreshShareRange then builds two action lists:
 * social targets chosen by shareRange, and operation items chosen by mCategory. The fragment
 * itself is the click callback of both adapters, so every tap goes through invoke, which calls one
 * click handler. Every handler dismisses the dialog, either directly or in the doFinally of its Rx
 * chain.
 */
package com.drarezo.share

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drarezo.base.BaseActivity
import com.drarezo.base.ITipsDialog
import com.drarezo.base.LifecycleDialogFragment
import com.drarezo.base.McLifecycleProvider
import com.drarezo.base.TipsDialogActivity
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.datatrace.TraceReport
import com.drarezo.favorites.Favorites
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.ToastUtils
import com.drarezo.widget.McButton
import com.branoro.bean.DiffBean
import com.branoro.model.MenuInfo
import com.branoro.model.ShareInfo
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.BaseMediaObject
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION")
open class McShareFragment : LifecycleDialogFragment(), (McShareAdapter.ViewHolder, McShareAction) -> Unit {

    companion object {

        private val TAG = McShareFragment::class.java.simpleName

        /**
         * Target width and height in pixels of the square thumbnail that Glide makes for shares.
         */
        const val DEFAULT_THUMB_SIZE = 150
        /**
         * Milliseconds that each blocking Glide get may wait; on timeout the get throws, and the
         * Rx chain reports that as an error.
         */
        const val DEFAULT_TIMEOUT = 5000L
        /**
         * Grid span count, and also the most items either list may hold before both rows switch to
         * a horizontal scrolling list.
         */
        const val COLUMN = 4

        /**
         * Argument keys read in onStart; EXTRA_MENU_INFO, EXTRA_MINIMIZE, EXTRA_RELOAD,
         * EXTRA_SHOW_ABOUT and EXTRA_ADD_TO_DESKTOP also serve as keys of the result Intent set on
         * the activity.
         */
        const val EXTRA_IMAGE_URL = "imageUrl"
        const val EXTRA_CATEGORY = "category"
        const val EXTRA_PICTURE = "picture"
        const val EXTRA_CONTENT = "content"
        const val EXTRA_SHARE_INFO = "shareInfo"
        const val EXTRA_MENU_INFO = "menuInfo"
        const val EXTRA_MINIMIZE = "minimize"
        const val EXTRA_RELOAD = "reload"
        const val EXTRA_SHOW_ABOUT = "showAbout"
        const val EXTRA_ADD_TO_DESKTOP = "addToDesktop"
        const val EXTRA_SHARE_RESULT = "shareResult"
        const val EXTRA_SHARE_PAGE_TITLE = "sharePageTitle"
        const val EXTRA_SHARE_RANGE = "shareRange"

        //兼容Deprecated属性
        const val EXTRA_TITLE = "title"                      //分享标题
        /**
         * These legacy keys are read only when the arguments hold no EXTRA_SHARE_INFO parcel;
         * EXTRA_OPEN_TYPE is read as an Int and mapped to one of the OPEN_TYPE strings.
         */
        const val EXTRA_OPEN_TYPE = "openType"               //本地还是网页类型
        const val EXTRA_WIDGET_ID = "widgetId"
        const val EXTRA_WX_URL = "wxUrl"
        const val EXTRA_URL = "url"                          //缺省打开连接地址
        const val EXTRA_WIDGET = "widgetExtra"               //扩展参数
        const val EXTRA_THUMB = "thumb"
        const val EXTRA_ACTION = "action"
        const val EXTRA_ACTION_TYPE = "actionType"
        const val EXTRA_SID = "sid"

        //分享内容栏位
        /**
         * 不能分享
         */
        const val RANGE_NOT_ALLOW = 0

        /**
         * 只能转发到美信
         */
        const val RANGE_MEIXIN = 1

        /**
         * 能分享到所有软件
         */
        const val RANGE_ALL = 2

        /**
         * 能分享到第三方软件
         */
        const val RANGE_THIRD_PARTY = 3

        /**
         * 能分享到所有软件，不显示操作项
         */
        const val RANGE_ALL_WITHOUT_OPT = 4

        /**
         * 能分享到微信和朋友圈
         */
        const val RANGE_WX_ALL = 5

        /**
         * 只分享到微信
         */
        const val RANGE_WX = 6

        //打开方式
        const val OPEN_TYPE_URL = "openUrl"
        const val OPEN_TYPE_H5 = "openH5"
        const val OPEN_TYPE_LOCAL = "openLocal"

        //分享动作类型
        const val ACTION_TYPE_SHARE = 1
        /**
         * Only ACTION_TYPE_SHARE and ACTION_TYPE_SHARE_IMAGE change behaviour in this class; the
         * image type sends shares through the bitmap path, not the web link path.
         */
        const val ACTION_TYPE_RED_PACKET = 2
        const val ACTION_TYPE_NETDISK = 3
        const val ACTION_TYPE_RED_PACKET_NOTICE = 4
        const val ACTION_TYPE_SHARE_IMAGE = 5
        const val ACTION_TYPE_SHARE_MINI_PROGRAM = 6

        //平台分类
        const val CATEGORY_WEB = 0
        /**
         * mCategory picks the operation items: web gets addWebOption, module gets addModuleOption,
         * any other value gets a lone refresh item.
         */
        const val CATEGORY_MODULE = 1
        const val CATEGORY_OTHER = 2

        @JvmStatic
        fun newInstance(param: Bundle) = (Class.forName(MxApplication.getInstance().getString(R.string.default_share_fragment)).getDeclaredConstructor().newInstance() as McShareFragment).apply {
            arguments = param
        }
    }

    private var mPicture: Bitmap? = null
    /**
     * Defaults to CATEGORY_WEB when the argument is missing.
     */
    private var mCategory: Int = 0
    /**
     * Protected so subclasses can read it; onStart sets it to an empty string when absent.
     */
    protected var identifier: String? = null
    private var mShareInfo: ShareInfo? = null
    /**
     * Extra menu entries given to the first list; tapping one returns it in the activity result.
     */
    private var mMenuInfoList: ArrayList<MenuInfo>? = null
    /**
     * May be null; it is passed unchanged to every ShareAction.setCallback.
     */
    private var mUMShareListener: UMShareListener? = null

    private var mOnDismissListener: ((result: Boolean) -> Unit)? = null

    /**
     * Set only when a favorite is added from McShareActivity, where the favorite callback finishes
     * the activity itself; onDismiss passes its negation to the dismiss listener.
     */
    private var mDoNotFinish: Boolean = false;

    /**
     * Dispatches on iconRes, because each McShareAction carries only an icon and a label. A when
     * checks its branches in order, so if DiffBean's runtime shareAppIcon ever equals one of the
     * drawables above it, the earlier branch wins.
     */
    override fun invoke(holder: McShareAdapter.ViewHolder, action: McShareAction) {
        when (action.iconRes) {
            R.drawable.mc_share_ic_cancel_minimize -> {
                clickMinimize(false)
            }
            R.drawable.mc_share_ic_minimize -> {
                clickMinimize(true)
            }
            R.drawable.mc_share_ic_refresh -> {
                clickReload()
            }
            R.drawable.mc_share_ic_about -> {
                clickAbout()
            }
            R.drawable.mc_share_ic_add_desktop -> {
                clickDesktop()
            }
            R.drawable.mc_share_ic_browser -> {
                clickOpenBrowse()
            }
            R.drawable.mc_share_ic_link -> {
                clickCopyUrl()
            }
            R.drawable.mc_share_ic_favoirte -> {
                clickShareStar()
            }
            DiffBean.getInstance().shareAppIcon -> {
                clickShareConnect()
            }
            R.drawable.mc_ic_share_into_wechat -> {
                clickShareWeChat()
            }
            R.drawable.mc_ic_share_into_wechat_circle -> {
                clickShareMoments()
            }
            R.drawable.mc_ic_share_into_qq -> {
                clickShareQQ()
            }
        }
    }

    /**
     * The layout is set here rather than in onCreateView, so onStart finds its views through
     * dialog.findViewById. The window is full width, wraps its content height and sits at the
     * bottom edge with the action-sheet animation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AppCompatDialog(requireActivity()).apply {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.activity_share)
            setCanceledOnTouchOutside(true)
            window!!.let {
                val params = it.attributes
                params.gravity = Gravity.BOTTOM
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                it.attributes = params
                it.setWindowAnimations(R.style.ActionSheetDialogAnimation)
                it.setBackgroundDrawableResource(R.color.mc_common_bg1)
            }
        }
    }

    /**
     * Arguments are parsed again on every start, and refreshShareRange rebuilds both adapters each
     * time.
     */
    override fun onStart() {
        super.onStart()
        arguments?.let {
            mPicture = it.getParcelable(EXTRA_PICTURE)
            mCategory = it.getInt(EXTRA_CATEGORY, CATEGORY_WEB)
            identifier = it.getString("identifier", "")

            // The elvis binds looser than the call, so the apply only touches the fallback
            // ShareInfo; a parcelled ShareInfo keeps its own sharePageTitle and shareRange. For
            // the fallback, a missing EXTRA_SHARE_RANGE reads as 0, which is RANGE_NOT_ALLOW, so
            // no social targets appear.
            mShareInfo = it.getParcelable<ShareInfo>(EXTRA_SHARE_INFO) ?: ShareInfo(
                    title = arguments?.getString(EXTRA_TITLE),
                    desc = arguments?.getString(EXTRA_CONTENT),
                    openType = when (it.getInt(EXTRA_OPEN_TYPE, 0)) {
                        // Legacy integer open types: 1 maps to OPEN_TYPE_H5, 2 to OPEN_TYPE_LOCAL,
                        // and any other value, including a missing key read as 0, maps to
                        // OPEN_TYPE_URL.
                        1 -> OPEN_TYPE_H5
                        2 -> OPEN_TYPE_LOCAL
                        else -> OPEN_TYPE_URL
                    },
                    widgetId = arguments?.getString(EXTRA_WIDGET_ID),
                    widgetExtra = arguments?.getString(EXTRA_WIDGET),
                    url = arguments?.getString(EXTRA_URL),
                    imageUrl = arguments?.getString(EXTRA_IMAGE_URL),
                    actionType = it.getInt(EXTRA_ACTION_TYPE, ACTION_TYPE_SHARE),
                    sid = it.getString(EXTRA_SID)
            ).apply {
                sharePageTitle = it.getString(EXTRA_SHARE_PAGE_TITLE)
                shareRange = it.getInt(EXTRA_SHARE_RANGE)
            }
            mMenuInfoList = it.getParcelableArrayList(EXTRA_MENU_INFO)
        }
        dialog?.let {
            // The cancel button is optional in the layout, so a missing view is skipped rather
            // than dereferenced.
            val shareCancelLayout = it.findViewById<McButton>(R.id.share_cancel_btn)
            if (shareCancelLayout != null) {
                shareCancelLayout.setOnClickListener { dismissAllowingStateLoss() }
            }
        }
        refreshShareRange(mShareInfo)
    }

    /**
     * Fills socialActionList and operateActionList, then shows a RecyclerView for each that has
     * content. RANGE_NOT_ALLOW, a null shareInfo and any unknown range add no social targets.
     * Operation items are skipped only for RANGE_ALL_WITHOUT_OPT.
     */
    private fun refreshShareRange(shareInfo: ShareInfo?) {
        var socialActionList = ArrayList<McShareAction>()
        val operateActionList = ArrayList<McShareAction>()
        when {
            //链接和标题都为空时只显示刷新
            mCategory != CATEGORY_MODULE && shareInfo != null && shareInfo.actionType == ACTION_TYPE_SHARE &&
                    shareInfo.url.isNullOrEmpty() && shareInfo.title.isNullOrEmpty() -> {
                operateActionList.add(McShareAction(R.drawable.mc_share_ic_refresh, getString(R.string.mc_share_refresh)))
            }
            else -> {
                when (shareInfo?.shareRange) {
                    RANGE_MEIXIN -> {
                        socialActionList.add(McShareAction(DiffBean.getInstance().shareAppIcon, getString(DiffBean.getInstance().shareAppText)))
                    }

                    // Third-party targets appear only when BuildConfigHelper returns a non-empty
                    // secret for that platform, and QQ is left out for image shares. Example:
                    // RANGE_ALL with both secrets set and a link share gives four social items,
                    // which is exactly COLUMN.
                    RANGE_ALL, RANGE_ALL_WITHOUT_OPT -> {
                        socialActionList.add(McShareAction(DiffBean.getInstance().shareAppIcon, getString(DiffBean.getInstance().shareAppText)))
                        if (!TextUtils.isEmpty(BuildConfigHelper.weixinAppSecret())) {
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_wechat, getString(R.string.mc_share_to_wx)))
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_wechat_circle, getString(R.string.mc_share_to_moments)))

                        }
                        if (shareInfo?.actionType != ACTION_TYPE_SHARE_IMAGE && !TextUtils.isEmpty(BuildConfigHelper.qqAppSecret())) {
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_qq, getString(R.string.mc_share_to_qq)))
                        }
                    }

                    RANGE_THIRD_PARTY -> {
                        if (!TextUtils.isEmpty(BuildConfigHelper.weixinAppSecret())) {
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_wechat, getString(R.string.mc_share_to_wx)))
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_wechat_circle, getString(R.string.mc_share_to_moments)))

                        }
                        if (shareInfo?.actionType != ACTION_TYPE_SHARE_IMAGE && !TextUtils.isEmpty(BuildConfigHelper.qqAppSecret())) {
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_qq, getString(R.string.mc_share_to_qq)))
                        }

                    }

                    RANGE_WX_ALL->{
                        if (!TextUtils.isEmpty(BuildConfigHelper.weixinAppSecret())) {
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_wechat, getString(R.string.mc_share_to_wx)))
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_wechat_circle, getString(R.string.mc_share_to_moments)))
                        }
                    }

                    RANGE_WX->{
                        if (!TextUtils.isEmpty(BuildConfigHelper.weixinAppSecret())) {
                            socialActionList.add(McShareAction(R.drawable.mc_ic_share_into_wechat, getString(R.string.mc_share_to_wx)))
                        }
                    }
                }

                // A null shareInfo still gets operation items; with CATEGORY_WEB, addWebOption
                // then adds only refresh.
                if (shareInfo == null || shareInfo.shareRange != RANGE_ALL_WITHOUT_OPT) {
                    when (mCategory) {
                        CATEGORY_WEB ->
                            addWebOption(shareInfo, operateActionList)
                        CATEGORY_MODULE ->
                            addModuleOption(operateActionList)
                        else ->
                            operateActionList.add(McShareAction(R.drawable.mc_share_ic_refresh, getString(R.string.mc_share_refresh)))
                    }
                }
            }
        }

        // mMenuInfoList adds to this first list but is not counted in getLayoutManager, which
        // sizes only from the two action lists.
        if (!socialActionList.isNullOrEmpty() || !mMenuInfoList.isNullOrEmpty()) {
            dialog?.findViewById<RecyclerView>(R.id.list1)?.let { recyclerView ->
                recyclerView.visibility = View.VISIBLE
                val adapter = McShareAdapter(socialActionList, mMenuInfoList)
                adapter.setOnShareActionClickListener(this)
                // The menu choice goes back to the caller as a Parcelable extra on RESULT_OK; the
                // dialog closes even when there is no activity.
                adapter.setOnMenuItemClickListener { _, menuInfo ->
                    activity?.let {
                        val intent = Intent()
                        intent.putExtra(EXTRA_MENU_INFO, menuInfo as Parcelable)
                        it.setResult(Activity.RESULT_OK, intent)
                    }
                    dismissAllowingStateLoss()
                }
                recyclerView.adapter = adapter
                recyclerView.layoutManager = getLayoutManager(recyclerView, socialActionList, operateActionList)

            }


        }
        if (!operateActionList.isEmpty()) {
            dialog?.findViewById<RecyclerView>(R.id.list2)?.let { recyclerView ->
                recyclerView.visibility = View.VISIBLE
                val adapter = McShareAdapter(operateActionList)
                adapter.setOnShareActionClickListener(this)
                recyclerView.adapter = adapter
                recyclerView.layoutManager = getLayoutManager(recyclerView, socialActionList, operateActionList)
            }
        }
    }

    /**
     * Open so subclasses can change module operations. The minimize item toggles: if the
     * EXTRA_MINIMIZE argument is true, the page is already minimized, so the cancel-minimize item
     * is offered instead. The result is always three items, so a module row never exceeds COLUMN.
     */
    protected open fun addModuleOption(operateActionList: MutableList<McShareAction>) {
        if (arguments?.getBoolean(EXTRA_MINIMIZE) == true) {
            operateActionList.add(McShareAction(R.drawable.mc_share_ic_cancel_minimize, getString(R.string.mc_share_cancel_minimize)))
        } else {
            operateActionList.add(McShareAction(R.drawable.mc_share_ic_minimize, getString(R.string.mc_share_minimize)))
        }
        operateActionList.add(McShareAction(R.drawable.mc_share_ic_add_desktop, getString(R.string.mc_share_add_to_desktop)))
        operateActionList.add(McShareAction(R.drawable.mc_share_ic_about, getString(R.string.mc_share_about)))
    }

    /**
     * Open for subclasses. RANGE_THIRD_PARTY adds nothing. RANGE_ALL adds refresh, favorite and
     * copy link, plus browser when url is non-empty. RANGE_MEIXIN adds the same set unless
     * shareInfo.action equals OPEN_TYPE_LOCAL, in which case it adds nothing. Every other range,
     * and a null shareInfo, gets refresh alone.
     */
    protected open fun addWebOption(shareInfo: ShareInfo?, operateActionList: MutableList<McShareAction>) {
        if (shareInfo?.shareRange != RANGE_THIRD_PARTY) {
            when (shareInfo?.shareRange) {
                RANGE_ALL -> {
                    operateActionList.add(McShareAction(R.drawable.mc_share_ic_refresh, getString(R.string.mc_share_refresh)))
                    operateActionList.add(McShareAction(R.drawable.mc_share_ic_favoirte, getString(R.string.mc_share_add_to_favorite)))
                    operateActionList.add(McShareAction(R.drawable.mc_share_ic_link, getString(R.string.mc_share_copy_link)))
                    if (!shareInfo?.url.isNullOrEmpty()) {
                        operateActionList.add(McShareAction(R.drawable.mc_share_ic_browser, getString(R.string.mc_share_browser)))
                    }
                }
                RANGE_MEIXIN -> {
                    if (shareInfo?.action != OPEN_TYPE_LOCAL) {
                        operateActionList.add(McShareAction(R.drawable.mc_share_ic_refresh, getString(R.string.mc_share_refresh)))
                        operateActionList.add(McShareAction(R.drawable.mc_share_ic_favoirte, getString(R.string.mc_share_add_to_favorite)))
                        operateActionList.add(McShareAction(R.drawable.mc_share_ic_link, getString(R.string.mc_share_copy_link)))
                        if (!shareInfo?.url.isNullOrEmpty()) {
                            operateActionList.add(McShareAction(R.drawable.mc_share_ic_browser, getString(R.string.mc_share_browser)))
                        }
                    }
                }
                else -> {
                    operateActionList.add(McShareAction(R.drawable.mc_share_ic_refresh, getString(R.string.mc_share_refresh)))
                }
            }
        }
    }

    /**
     * Both rows receive a layout chosen from both sizes, so they always share a style. Example: 4
     * social and 3 operation items give a four-column grid; 5 in either list make both rows
     * horizontal scrolling lists with ItemDecoration spacing.
     */
    private fun getLayoutManager(recyclerView: RecyclerView, socialActionList: List<McShareAction>, operateActionList: List<McShareAction>): RecyclerView.LayoutManager {
        val layoutManager: RecyclerView.LayoutManager

        if ((socialActionList.size <= COLUMN) && (operateActionList.size <= COLUMN)) {
            layoutManager = GridLayoutManager(recyclerView.context, COLUMN)
        } else {
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(ItemDecoration())
            }
            layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        }

        return layoutManager
    }

    /**
     * 分享给同事
     */
    private fun clickShareConnect() {
        // Clicks are traced before any null check, so a report is sent even when mShareInfo is
        // null.
        TraceReport.report("subscription_click_shareColleague", null)
        mShareInfo?.let {
            // For image shares, an imageUrl containing "http" (which also matches https) is passed
            // to McShareDownloadBean as a remote image. One containing "base64" goes to the base64
            // path instead. Any other value shares nothing, but the dialog still closes.
            if (it.actionType == McShareFragment.ACTION_TYPE_SHARE_IMAGE) {
                if (it.imageUrl?.contains("http") == true)
                    McShareDownloadBean.getInstance().shareImageToMeixin(activity, mShareInfo?.imageUrl.toString())
                else if (it.imageUrl?.contains("base64") == true) {
                    McShareDownloadBean.getInstance().shareBase64Image(activity, mShareInfo?.imageUrl.toString(), null)
                }
            } else {
                ChooseActivity.intent(activity)
                        .share(it)
                        .actionType(McShareFragment.ACTION_TYPE_SHARE_IMAGE)
                        .start()
            }
        }
        dismissAllowingStateLoss()
    }

    /**
     * 收藏到美信
     */
    private fun clickShareStar() {
        // Any exception, including a failed McLifecycleProvider cast, is logged, and the finally
        // block still closes the dialog.
        try {
            activity?.let {
                mShareInfo?.let { shareInfo ->
                    if (activity is McShareActivity) {
                        mDoNotFinish = true;
                        Favorites.getInstance(it)
                                .addFavorite((it as TipsDialogActivity),
                                        shareInfo,
                                        Action { it.finish() })
                    } else if (activity is BaseActivity<*>) {
                        Favorites.getInstance(it)
                                .addFavorite((it as TipsDialogActivity),
                                        shareInfo)
                    }
                }

            }

        } catch (e: Exception) {
            MLog.e(e)
        } finally {
            dismissAllowingStateLoss()
        }
    }

    /**
     * 复制连接
     */
    private fun clickCopyUrl() {
        try {
            // A missing activity or clipboard throws before the copy, so the failure toast is
            // shown instead of the success toast.
            val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.setPrimaryClip(ClipData.newPlainText("text", mShareInfo?.url))
            ToastUtils.showShort(requireContext(), R.string.mc_copy_success)
        } catch (e:Exception) {
            ToastUtils.showShort(requireContext(), R.string.mc_copy_fail)
        } finally {
            dismissAllowingStateLoss()
        }

    }

    /**
     * All three targets run through handleShare, and only the WEIXIN click is traced.
     */
    private fun clickShareWeChat() {
        TraceReport.report("subscription_click_shareWechat", null)
        handleShare(SHARE_MEDIA.WEIXIN)
    }

    private fun clickShareMoments() {
        handleShare(SHARE_MEDIA.WEIXIN_CIRCLE)
    }

    private fun clickShareQQ() {
        handleShare(SHARE_MEDIA.QQ)
    }

    private fun clickShareQZone() {
        handleShare(SHARE_MEDIA.QZONE)
    }


    private fun clickOpenBrowse() {
        mShareInfo?.let {
            // Uri.parse receives the url as stored, so an empty or null url is passed to the
            // ACTION_VIEW intent unchanged. The browser item is only added when url is non-empty.
            val uri = Uri.parse(it.url)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        dismissAllowingStateLoss()
    }

    /**
     * This handler and the three below it work the same way: they put one extra on a RESULT_OK
     * Intent for the hosting activity, then dismiss. The caller sees the result only once that
     * activity finishes.
     */
    private fun clickReload() {
        activity?.apply {
            val intent = Intent()
            intent.putExtra(EXTRA_RELOAD, true)
            setResult(Activity.RESULT_OK, intent)
        }
        dismissAllowingStateLoss()
    }

    private fun clickMinimize(minimized: Boolean) {
        activity?.apply {
            val intent = Intent()
            intent.putExtra(EXTRA_MINIMIZE, minimized)
            setResult(Activity.RESULT_OK, intent)
        }
        dismissAllowingStateLoss()
    }

    private fun clickAbout() {
        activity?.apply {
            val intent = Intent()
            intent.putExtra(EXTRA_SHOW_ABOUT, true)
            setResult(Activity.RESULT_OK, intent)
        }
        dismissAllowingStateLoss()
    }

    private fun clickDesktop() {
        activity?.apply {
            val intent = Intent()
            intent.putExtra(EXTRA_ADD_TO_DESKTOP, true)
            setResult(Activity.RESULT_OK, intent)
        }
        dismissAllowingStateLoss()
    }

    /**
     * Chooses image, web link or plain text sharing. The web and image paths dismiss from their Rx
     * doFinally after the share; the text path and an image share with no imageUrl dismiss here.
     */
    private fun handleShare(shareType: SHARE_MEDIA) {
        mShareInfo?.let {
            if (it.actionType == ACTION_TYPE_SHARE_IMAGE) {
                if (!it.imageUrl.isNullOrEmpty()) {
                    shareImage(shareType, it.imageUrl!!)
                } else {
                    dismissAllowingStateLoss()
                }
            } else {

                // A non-empty url wins over imageUrl, so a link share with an image sends the
                // image only as its thumbnail.
                if (!it.url.isNullOrEmpty()) {
                    val web = UMWeb(it.url)
                    // Only null is replaced here, so an empty title stays empty on the link path.
                    // The defaults are written back into mShareInfo, so later shares in this
                    // dialog see them.
                    if (it.title == null) {
                        it.title = "no title"
                    }

                    if (it.subTitle == null) {
                        it.subTitle = it.title
                    }

                    web.title = it.title
                    web.description = it.subTitle

                    ShareAction(activity).apply {
                        setPlatform(shareType)
                        setCallback(mUMShareListener)
                        withMedia(web)
                        // shareWithThumb calls share() itself, with or without a thumbnail, so
                        // this apply block must not call it.
                        shareWithThumb(this, web, it.imageUrl)
                    }
                } else if (!it.imageUrl.isNullOrEmpty()) {
                    shareImage(shareType, it.imageUrl!!)
                } else {
                    ShareAction(activity).apply {
                        setPlatform(shareType)
                        setCallback(mUMShareListener)
                        // Unlike the link path, empty strings are replaced too. Example: title ""
                        // and subTitle null give the text "no title".
                        if(it.title.isNullOrEmpty()){
                            it.title = "no title"
                        }

                        if(it.subTitle.isNullOrEmpty()){
                            it.subTitle = it.title
                        }
                        withText(it.subTitle)
                        share()
                    }
                    dismissAllowingStateLoss()
                }
            }

        }
    }

    /**
     * Downloads the full image, then makes a thumbnail from that bitmap at 150×150, encodes both
     * as JPEG, and shares the full image with the thumbnail attached. The two blocking gets run on
     * the io scheduler; a timeout or load failure only logs, and the dialog still closes.
     */
    private fun shareImage(shareType: SHARE_MEDIA, imageUrl: String) {
        Observable.fromCallable {
            Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .submit()
                    .get(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
        }.subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    with(activity) {
                        if (this is ITipsDialog)
                            showLoading()
                    }

                }
                .map {
                    // Glide accepts the Bitmap from the first step as its model, so the thumbnail
                    // is scaled from memory rather than downloaded again.
                    val bitmap = Glide.with(this)
                            .asBitmap()
                            .load(it)
                            .submit(DEFAULT_THUMB_SIZE, DEFAULT_THUMB_SIZE)
                            .get(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)

                    Pair(it, bitmap)
                }
                .map {
                    // One stream serves both encodings: its bytes are copied out, then reset()
                    // clears it for the second image. The full image is encoded at quality 100 and
                    // the thumbnail at 60.
                    val baos = ByteArrayOutputStream()
                    it.first.compress(Bitmap.CompressFormat.JPEG, 100, baos) //强制转换为jpg格式
                    val bytes = baos.toByteArray()
                    baos.reset()
                    it.second.compress(Bitmap.CompressFormat.JPEG, 60, baos) //强制转换为jpg格式
                    arrayOf<ByteArray>(bytes, baos.toByteArray())
                }
                .map {
                    // Only the ShareAction is built off the main thread; share() itself is called
                    // in the subscriber after observeOn switches to the main thread.
                    val image = UMImage(activity, it[0])
                    image.setThumb(UMImage(activity, it[1]))
                    ShareAction(activity).apply {
                        setPlatform(shareType)
                        setCallback(mUMShareListener)
                        withMedia(image)
                    }
                }
                .compose(bindToLifecycle())
                .doFinally {
                    dismissAllowingStateLoss()
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            it.share()
                        },
                        {
                            MLog.e("shareWithImage error:${it.message}")
                        }
                )
    }

    /**
     * Loads a 150×150 thumbnail, attaches it to the media, then shares. Any load error or timeout
     * still calls share() with no thumbnail. A null imageUrl shares at once and dismisses here,
     * since no Rx chain runs to dismiss it.
     */
    private fun shareWithThumb(shareAction: ShareAction, media: BaseMediaObject, imageUrl: String?) {
        if (null != imageUrl) {
            Observable.fromCallable {
                Glide.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .submit(DEFAULT_THUMB_SIZE, DEFAULT_THUMB_SIZE)
                        .get(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
            }.subscribeOn(Schedulers.io())
                    .doOnSubscribe {
                        with(activity) {
                            if (this is ITipsDialog)
                                showLoading()
                        }
                    }
                    .map {
                        val baos = ByteArrayOutputStream()
                        it.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                        baos.toByteArray()
                    }
                    .compose(bindToLifecycle())
                    .doFinally {
                        dismissAllowingStateLoss()
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        media.setThumb(UMImage(requireContext(), it))
                        shareAction.share()
                    }, {
                        //缩略图加载失败时不带缩略图分享
                        shareAction.share()
                    })
        } else {
            shareAction.share()
            dismissAllowingStateLoss()
        }

    }


    /**
     * DialogFragment.show commits its transaction normally, which throws once the host state is
     * saved; the fallback adds the fragment with commitAllowingStateLoss so the sheet can still
     * appear.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            manager.beginTransaction().apply {
                add(this@McShareFragment, tag)
            }.commitAllowingStateLoss()
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    /**
     * The listener gets true in every case except after a favorite from McShareActivity, where it
     * gets false.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mOnDismissListener?.invoke(!mDoNotFinish)
    }

    fun setOnDismissListener(onDismissListener: ((Boolean) -> Unit)?) {
        this.mOnDismissListener = onDismissListener
    }

    fun setUMShareListener(listener: UMShareListener?) {
        this.mUMShareListener = listener
    }

    /**
     * Adds mc_px_20 to the right of every item and also to the left of the first item, so a
     * horizontal row has equal gaps at its start and between its items.
     */
    inner class ItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams as RecyclerView.LayoutParams
            val viewLayoutPosition = layoutParams.viewLayoutPosition
            val leftPadding = parent.context.resources.getDimensionPixelSize(R.dimen.mc_px_20)

            if (viewLayoutPosition == 0)
                outRect.set(leftPadding, 0, leftPadding, 0)
            else
                outRect.set(0, 0, leftPadding, 0)
        }
    }

}
