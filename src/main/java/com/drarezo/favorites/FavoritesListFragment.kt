/*
 * Shows a paged, pull-to-refresh list of favorites, filtered by an optional subtype array taken
 * from the arguments and by an optional search keyword. Tapping a row either turns the favorite
 * into an IMMessage and opens a send dialog (when the host activity is in chat mode) or opens a
 * viewer chosen by the row's layout type. Long-press menus and a multi-select bottom bar drive
 * forward and delete, which go through confirmation dialogs and report back via onActivityResult.
 * Paging state lives in the adapter's page: each request asks for that page number plus one, and a
 * refresh clears the page first. A search issued before the fragment is added is parked in the
 * arguments and replayed by fetchData.
 */
package com.drarezo.favorites

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.drarezo.base.BaseActivity
import com.drarezo.base.LazyFragment
import com.drarezo.base.StatusBarUtil
import com.drarezo.coco.detail
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.datatrace.TraceReport
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.model.ElementLocation
import com.drarezo.im.api.model.ElementShareInfo
import com.drarezo.im.api.model.IMMessage
import com.drarezo.im.api.type.MessageType
import com.drarezo.im.biz.GroupShare
import com.drarezo.im.biz.model.ElementOnlineWps
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.rx.Retry
import com.drarezo.onlinewps.OnLineWpsHelper
import com.drarezo.session.activity.MapActivity
import com.drarezo.session.chat.ChatMessageHelper
import com.drarezo.session.utils.ChatHelper
import com.drarezo.session.widget.McAudioView
import com.drarezo.util.FileUtils
import com.drarezo.util.KeyboardUtils
import com.drarezo.util.SizeUtils
import com.drarezo.util.ToastUtils
import com.drarezo.widget.ContextMenuRecyclerView
import com.drarezo.widget.McCheckBox
import com.drarezo.widget.McEmptyLayout
import com.drarezo.widget.menu.MenuBubbleLayout
import com.drarezo.widget.pullrefresh.header.LottiePullRefreshHeader
import com.drarezo.widget.pullrefresh.header.McPullRefreshHeader
import com.branoro.utils.NetDiskUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Both the subtype filter and the keyword go into every page request, so changing either one only
 * takes effect through a new refresh.
 */
class FavoritesListFragment : LazyFragment(), Selectable {
    /**
     * Read from ARG_SUBTYPE in onCreate. It stays null when newInstance received a position other
     * than 1 to 4, and then requests carry no subtype filter.
     */
    private var subType: IntArray? = null
    /**
     * The current search term. The adapter reads it on demand through KeywordWatcher, and
     * getRemoteData sends it with every page request. search is the only place that assigns it.
     */
    private var keyword: String? = null
    /**
     * Created in doOnViewCreated. It holds the loaded rows, the selection set and the current page
     * that getRemoteData reads to choose the next page number.
     */
    private lateinit var mAdapter: FavoritesListAdapter
    /**
     * Wraps the list. getRemoteData's onFinal binds it to the adapter along with the no-favorites
     * text and icon.
     */
    private var mcEmptyLayout: McEmptyLayout? = null

    /**
     * Reads the subtype filter once, before the view exists, so the first request already sees it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            subType = it.getIntArray(ARG_SUBTYPE)
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.p_favorites_fragment_list, container, false)
    }

    /**
     * Wires the adapter, the row spacing, the refresh and load-more callbacks, and the
     * multi-select bottom bar. Every listener set here relies on mAdapter being assigned first.
     */
    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        // The keyword is handed over through a watcher rather than as a value, so the adapter
        // always sees the latest search term without being rebuilt.
        mAdapter = FavoritesListAdapter(
                this,
                object : FavoritesListAdapter.KeywordWatcher {
                    override fun keyword(): String? {
                        return keyword
                    }
                })
        mAdapter.setOnItemClickListener(object : FavoritesListAdapter.OnItemClickListener {
            // forChat comes from FavoritesActivity.getForChat. It falls back to false when the
            // host is not a FavoritesActivity, and then the tap opens the item instead of sending
            // it.
            override fun onItemClick(view: View, holder: FavoritesHolder, item: Favorite) {
                KeyboardUtils.hideSoftInput(activity)
                val forChat = (activity as? FavoritesActivity)?.forChat ?: false

                if (forChat) {
                    // toMessage may return null. The safe-call chain below then does nothing: no
                    // loading dialog is shown and no send dialog opens.
                    val observable = item.toMessage(requireContext())
                    // Conversion runs on the io scheduler. The loading dialog appears on
                    // subscription, the stream ends with the fragment's lifecycle, and results
                    // arrive on the main thread.
                    observable?.subscribeOn(Schedulers.io())
                            ?.doOnSubscribe { showLoading() }
                            ?.compose(bindToLifecycle())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(object : McObserver<IMMessage>(requireContext()) {
                                override fun onSuccess(result: IMMessage) {
                                    // The send dialog receives a copy of this fragment's
                                    // arguments, with the converted message added under "msg".
                                    FavoriteSendDialog.show(fragmentManager!!, Bundle(arguments).apply {
                                        putSerializable("msg", result)
                                    })
                                    hideTipsDialog()
                                }

                                override fun onFailed(e: Throwable) {
                                    // Only an ImageDownloadError produces the download-failed
                                    // toast. Every failure is logged and dismisses the loading
                                    // dialog.
                                    if (e is ImageDownloadError) {
                                        ToastUtils.showShort(context, getString(R.string.p_favorites_download_failed))
                                    }
                                    MLog.e(e)
                                    hideTipsDialog()
                                }
                            })
                } else {
                    // Outside chat mode a tap behaves like a tap on the row's content element.
                    onItemElementClick(view, holder, item)
                }
            }

            // The flag is recomputed on every long press. Example: a row with a null title always
            // yields false, so the online-forward entry stays hidden. A supported extension still
            // yields false when the subtype is the online document or merge subtype.
            override fun onItemLongClick(view: View, holder: FavoritesHolder, item: Favorite): Boolean {
                // 隐藏键盘
                KeyboardUtils.hideSoftInput(activity)
                val title = item.title
                isSupportOnLineWps = title != null && OnLineWpsHelper.isSupportOnLineWps(FileUtils.getFileExtension(item.title))
                        && item.favoriteSubtype != MessageType.SubType.MESSAGE_CHAT_ONLINE_WPS_DOCUMENT.value &&
                        item.favoriteSubtype != MessageType.SubType.MESSAGE_CHAT_MERGE.value
                // isSupportOnLineWps must be set before this call, because onCreateContextMenu
                // reads it while building the menu.
                view.showContextMenu()
                // Returning true consumes the long press, so no ordinary click follows it.
                return true
            }

            // The row's layout id, used as its view type, picks the action. Layouts not listed
            // here do nothing on tap.
            override fun onItemElementClick(view: View, holder: FavoritesHolder, item: Favorite) {
                when (holder.itemViewType) {
                    // Audio plays inline in the row's McAudioView instead of opening a new screen.
                    R.layout.p_favorites_recycler_item_audio -> {
                        holder.itemView.findViewById<McAudioView>(R.id.audio_view).play(item.serial() as IMMessage)
                    }
                    R.layout.p_favorites_recycler_item_mission_card,
                    R.layout.p_favorites_recycler_item_richtext,
                    R.layout.p_favorites_recycler_item_txt -> {
                        val imMessage = item.serial() as IMMessage
                        // Task-card messages open their own detail screen. Every other text-like
                        // row opens FavoritesDetailActivity for REQUEST_DELETE, so a deletion made
                        // there removes the row in onActivityResult.
                        if (imMessage.messageSubType == MessageType.SubType.MESSAGE_CHAT_COCO_TASK) {
                            requireActivity().detail(item.serial() as IMMessage)
                        } else {
                            FavoritesDetailActivity.startForResult(this@FavoritesListFragment, item, REQUEST_DELETE)
                        }
                    }
                    R.layout.p_favorites_recycler_item_file -> {
                        // Cloud-disk favorites open the share list using the body's "sharelink"
                        // string. When the message has no body element, nothing happens.
                        if (item.favoriteSubtype == MessageType.SubType.MESSAGE_CHAT_CLOUD_DISK.value) {
                            val imMessage = item.serial() as IMMessage
                            val bodyElement = imMessage.getBodyElement<JsonElement>()
                            if (bodyElement != null) {
                                val jsonObject = bodyElement.asJsonObject
                                NetDiskUtil.toNetDiskShareList(activity, jsonObject.getAsJsonPrimitive("sharelink").asString)
                            }
                        } else {
                            val message = item.serial() as IMMessage
                            // Other files go to the file preview, with "fav" false and the
                            // favorite's sourceName as "name".
                            ChatHelper.previewFile(message, activity as BaseActivity<*>, Bundle().apply {
                                putBoolean("fav", false)
                                putString("name", item.sourceName)
                            })
                        }
                    }
                    R.layout.p_favorites_recycler_item_online_wps -> {
                        val context = context
                        // Nothing happens when the fragment has no context. Otherwise the
                        // extension of the body's fileName decides between opening the document
                        // and showing the unsupported toast.
                        if (context != null) {
                            val wps = (item.serial() as IMMessage).getBodyElement<ElementOnlineWps>()!!
                            if (OnLineWpsHelper.isSupportOnLineWps(FileUtils.getFileExtension(wps.fileName))) {
                                GroupShare.previewOrEditWps(activity as BaseActivity<*>, item.serial() as IMMessage, true, "online-file")

                            } else {
                                ToastUtils.showShort(context, getString(R.string.no_support_online_wps))
                            }
                        }
                    }
                    R.layout.p_favorites_recycler_item_link -> {
                        // When favoriteType is 1, serial() returns an IMMessage whose body holds
                        // the share info. Otherwise serial() is the share info itself.
                        if (item.favoriteType == 1) {
                            ChatMessageHelper.dealWithShare(view.context, (item.serial() as IMMessage).getBodyElement<ElementShareInfo>())
                        } else {
                            ChatMessageHelper.dealWithShare(view.context, item.serial() as ElementShareInfo)
                        }
                    }
                    R.layout.p_favorites_recycler_item_image -> {
                        // Image previews get the row's icon view along with the item, and return
                        // through REQUEST_DELETE like the detail screen.
                        FavoritePhotoPreviewActivity.startForResult(this@FavoritesListFragment, holder.itemView.findViewById<ImageView>(R.id.icon), item, REQUEST_DELETE)
                    }
                    R.layout.p_favorites_recycler_item_location -> {
                        val imMessage = item.serial() as IMMessage
                        val bodyElement = imMessage.getBodyElement<ElementLocation>()
                        // Latitude and longitude are stored as strings. A missing body or an
                        // unparsable value passes Double.NaN to MapActivity.navigate instead of
                        // failing.
                        MapActivity.navigate(
                                requireContext(),
                                bodyElement?.latitude?.toDoubleOrNull() ?: Double.NaN,
                                bodyElement?.longitude?.toDoubleOrNull() ?: Double.NaN
                        )
                    }
                    R.layout.p_favorites_recycler_item_merge -> {
                        MergeMsgListActivity.start(view.context, item.sourceName, item.serial() as IMMessage)
                    }
                }
            }

            // Forward and delete stay disabled until at least one row is checked, and are disabled
            // again when the set empties.
            override fun onCheckChange(selectedSet: HashSet<Favorite>) {
                this@FavoritesListFragment.view?.findViewById<TextView>(R.id.action_forward)?.isEnabled = selectedSet.isNotEmpty()
                this@FavoritesListFragment.view?.findViewById<TextView>(R.id.action_delete)?.isEnabled = selectedSet.isNotEmpty()
            }

        })
        // The same list view is looked up several times below. Each lookup returns this instance.
        val recyclerView = view.findViewById<ContextMenuRecyclerView>(R.id.list)
        recyclerView.adapter = mAdapter
        view.findViewById<ContextMenuRecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)

        view.findViewById<ContextMenuRecyclerView>(R.id.list)
                .addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        val pos = parent.getChildAdapterPosition(view)
                        // This holds the last index, not the count. It is null when the list has
                        // no adapter, and then no bottom offset is added.
                        val itemCount = parent.adapter?.itemCount?.minus(1)
                        // Once the fragment is detached, context is null and every offset stays
                        // zero.
                        context?.let {
                            // 设置bottom
                            if (itemCount != null && pos == itemCount) {
                                outRect.bottom = SizeUtils.dp2px(it, 10f)
                            }
                            // 设置top
                            if (pos == 0) {
                                outRect.top = SizeUtils.dp2px(it, 14f)
                            } else {
                                outRect.top = SizeUtils.dp2px(it, 10f)
                            }
                        }
                    }
                })

        // Touching the list hides the keyboard. Returning false leaves the touch unconsumed, so
        // scrolling and row clicks still work.
        view.findViewById<ContextMenuRecyclerView>(R.id.list)
                .setOnTouchListener { _, _ ->
                    KeyboardUtils.hideSoftInput(activity)
                    false
                }

        mcEmptyLayout = McEmptyLayout.bindTarget(view.findViewById<ContextMenuRecyclerView>(R.id.list))

        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshHeader(LottiePullRefreshHeader(requireContext()))
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setRefreshFooter(McPullRefreshHeader(context))
        // Load-more starts disabled. onSuccess turns it on only when the returned page reports
        // hasNextPage.
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            // Clearing the page makes the next request ask for page 1 with the current keyword.
            override fun onRefresh(it: RefreshLayout) {
                mAdapter.page = null
                getRemoteData(keyword = keyword)
            }
        })
        view.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener(object : OnLoadMoreListener {
            // Load-more keeps the adapter's page, so the request asks for the next page number.
            override fun onLoadMore(it: RefreshLayout) {
                getRemoteData(keyword = keyword)
            }
        })

        // The label is optional in the layout. Tapping it behaves like tapping the checkbox
        // itself.
        view.findViewById<TextView>(R.id.select_all_label)?.setOnClickListener {
            view.findViewById<McCheckBox>(R.id.select_all)?.performClick()
        }
        view.findViewById<McCheckBox>(R.id.select_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The checkbox state is pushed to the adapter first. Forward is then enabled from
                // the resulting selection set, and delete from the checkbox state.
                mAdapter.setSelectAll(requireView().findViewById<McCheckBox>(R.id.select_all).isChecked)
                requireView().findViewById<TextView>(R.id.action_forward).isEnabled = mAdapter.selectedSet.isNotEmpty()
                requireView().findViewById<TextView>(R.id.action_delete).isEnabled = requireView().findViewById<McCheckBox>(R.id.select_all).isChecked
            }
        })
        // Forwarding goes through showTransferMsgPopup, which first strips audio favorites from
        // the selection.
        view.findViewById<TextView>(R.id.action_forward).setOnClickListener { _ ->
            showTransferMsgPopup()
        }
        view.findViewById<TextView>(R.id.action_delete).setOnClickListener { _ ->
            val favorites = mAdapter.selectedSet.toTypedArray()
            delete(*favorites)
        }
    }

    /**
     * 懒加载的方式触发刷新操作
     */
    override fun fetchData() {
        // 仅在非搜索的情况下才会触发此处的刷新
        if (activity?.intent?.getBooleanExtra("search", false) == false) {
            // autoRefresh triggers the OnRefreshListener set in doOnViewCreated, which resets the
            // page and loads page 1.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
        }
        // 执行之前被延迟的搜索
        if (arguments?.getBoolean(ARG_DELAYED_SEARCH) == true) {
            // The flag is cleared before searching so the deferred search runs once. By now the
            // fragment is added, so search passes its state check.
            arguments?.putBoolean(ARG_DELAYED_SEARCH, false)
            val pendingKeyword = keyword
            keyword = null
            search(pendingKeyword)
        }
    }

    /**
     * 获取网络数据
     */
    private fun getRemoteData(keyword: String? = null) {
        // Example of the page number: with no page loaded the request asks for page 1. After page
        // 2 has loaded, the next load-more asks for page 3. Every request asks for PAGE_SIZE (15)
        // rows.
        Favorites.getInstance(requireContext())
                .getFavoriteList(FavoritesParam.Builder()
                        .keyword(keyword)
                        .apply {
                            // The subtype filter is added only when one was supplied.
                            if (subType != null) {
                                subtype(*subType!!)
                            }
                        }
                        .pageNum((mAdapter.page?.pageNum ?: 0) + 1)
                        .pageSize(PAGE_SIZE)
                        .build())
                .subscribeOn(Schedulers.io())
                .compose(Retry())
                .observeOn(AndroidSchedulers.mainThread())
                // Ends when the view is destroyed (not at pause, as nothing would reload the
                // page); onFinal then runs while the view still exists.
                .compose(AndroidLifecycle.createLifecycleProvider(viewLifecycleOwner).bindUntilEvent<Result<Page>>(Lifecycle.Event.ON_DESTROY))
                .subscribe(object : McObserver<Result<Page>>(requireContext()) {
                    override fun onSuccess(result: Result<Page>) {
                        // The result's page is handed to the adapter. The next request reads its
                        // page number back from mAdapter.page.
                        mAdapter.addData(result.data)
                        // A missing page or a false hasNextPage turns load-more off, so the footer
                        // only appears while more pages exist.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(result.data?.hasNextPage
                                ?: false)
                        val size = result.data?.list?.size
                        // The search-result trace is sent only when the page holds at least one
                        // row. The keyword in it may be null.
                        if (size != null && size > 0) {
                            Bundle().apply {
                                putString("module", "我的频道")
                                putString("sub_module", "我的收藏")
                                putString("page_name", "success")
                                putString("keyword", keyword)
                            }.let { bundle ->
                                TraceReport.report("search_result_display", bundle)
                            }
                        }
                    }

                    override fun onFailed(e: Throwable) {
                        // On failure, the list is redrawn only when no rows are loaded at all.
                        if (mAdapter.itemCount == 0) {
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFinal() {
                        // A page that exists and is not the first means this call was a load-more,
                        // so the footer is stopped. Otherwise, including a page that is still null
                        // after a failed first load, the refresh header is stopped.
                        if (mAdapter.page != null && mAdapter.page?.isFirstPage != true) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                        }
                        // The refresh indicators are always finished, but the empty-state binding
                        // and redraw are skipped while the fragment is not visible.
                        if (!isFragmentVisible()) return
                        // The empty layout is re-bound to the adapter after every request, with
                        // the no-favorites text and icon.
                        mcEmptyLayout?.bindAdapter(mAdapter)?.setStateAppearance(3,
                                R.string.p_favorites_no_favorites,
                                R.drawable.p_favorites_no_data_icon)
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun showToast(e: Throwable): Boolean {
                        return true
                    }
                })
    }

    /**
     * Builds the long-press menu from the same resource that showPopup uses.
     */
    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        activity?.apply {
            // 取消列表长按后残留的触摸事件
            dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
            menuInflater.inflate(R.menu.p_favorites_options, menu)
            // Entering multi-select is not offered when the host activity was started with the
            // "search" extra.
            menu.findItem(R.id.action_select)?.isVisible = !(intent?.getBooleanExtra("search", false) ?: false)

            menu.findItem(R.id.action_forward_online)?.apply {
                // Shown only when the last long press computed isSupportOnLineWps as true.
                isVisible = isSupportOnLineWps
            }
        }
    }

    /**
     * Written by onItemLongClick and read only when the context menu is built.
     */
    var isSupportOnLineWps = false

    /**
     * position is the adapter position of the long-pressed row. A fragment not currently visible
     * to the user ignores the selection.
     */
    fun onMenuItemSelected(item: MenuItem, position: Int) {
        if (!userVisibleHint) {
            return
        }
        when (item.itemId) {
            R.id.action_forward -> {
                val item = mAdapter.getItem(position)
                // Plain forward clears isForwardOnLineWps, so a previous online forward does not
                // leak into this one. forward reads the flag when the messages are ready.
                isForwardOnLineWps = false
                // Audio favorites are never forwarded from the menu. A dialog explains this
                // instead.
                if (item.favoriteSubtype != MessageType.SubType.MESSAGE_CHAT_AUDIO.value) {
                    forward(item)
                } else {
                    AlertDialog.Builder(requireContext())
                            .setMessage(R.string.p_favorites_unsupported_type_forward_tips)
                            .setPositiveButton(R.string.p_favorites_known, null)
                            .show()
                }
            }
            R.id.action_forward_online -> {
                val item = mAdapter.getItem(position)
                // The flag is set before forward subscribes, so onSuccess picks the online action
                // type.
                isForwardOnLineWps = true
                forward(item)
            }
            R.id.action_delete -> {
                // A single-row delete still goes through the same confirmation dialog as a
                // multi-row delete.
                val favorites = arrayOf(mAdapter.getItem(position))
                delete(*favorites)
            }
            R.id.action_select -> {
                // Switches both the host activity and the adapter into multi-select mode.
                enableSelect(true)
            }
        }
    }

    /**
     * 显示选择消息的提示弹窗
     * 语音消息当前不支持转发
     */
    private fun showTransferMsgPopup() {
        // The size is captured before audio items are removed, so the comparison below can tell
        // whether anything was dropped.
        val oldSize = mAdapter.selectedSet.size
        // 从选中项中移除语音消息
        val iterator = mAdapter.selectedSet.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().favoriteSubtype == MessageType.SubType.MESSAGE_CHAT_AUDIO.value) {
                // Removal changes the adapter's actual selection set, not a copy. Removed rows
                // stay unchecked even if the user cancels.
                iterator.remove()
            }
        }
        val forwardMsgListener = DialogInterface.OnClickListener { _, _ ->
            isForwardOnLineWps = false
            val favorites = mAdapter.selectedSet.toTypedArray()
            forward(*favorites)
        }
        val newSize = mAdapter.selectedSet.size
        // With no audio in the selection, forwarding starts at once with no dialog. Example: 3
        // selected with 1 audio leaves 2, so the dialog offers to forward the remaining 2. With 3
        // audio items, 0 remain and only an OK button is shown.
        if (oldSize == newSize) {
            forwardMsgListener.onClick(null, 0)
        } else {
            val builder = AlertDialog.Builder(requireContext())
            if (newSize == 0) {
                builder.setMessage(R.string.p_session_cannot_forward_unsupported_msg)
                        .setPositiveButton(android.R.string.ok, null)
            } else {
                builder.setMessage(R.string.p_session_forward_contain_unsupported_msg_tip)
                        .setPositiveButton(R.string.p_session_forward_remaining_msg, forwardMsgListener)
                        .setNegativeButton(android.R.string.cancel, null)
            }
            // Checkboxes are redrawn on dismiss, so rows whose audio selection was removed appear
            // unchecked.
            builder.setOnDismissListener { mAdapter.notifyAllCheckState() }
            // The dialog cannot be cancelled, so the user has to pick one of its buttons.
            builder.setCancelable(false)
            builder.show()
        }
    }

    /**
     * Each favorite becomes one message observable, and favorites that cannot be converted are
     * dropped. zip emits a single list in the original order once every conversion has finished.
     * With nothing convertible, zip has no sources and emits nothing, so no chooser opens.
     */
    fun forward(vararg favList: Favorite) {
        Observable.zip(
                favList.asSequence()
                        .map {
                            it.toMessage(requireContext())
                        }
                        .filterNotNull()
                        .toList(),
                Function<Array<Any>, ArrayList<IMMessage>> { arrayOfAnys ->
                    ArrayList<IMMessage>().apply {
                        // Every element produced by toMessage is treated as an IMMessage when the
                        // list is built.
                        arrayOfAnys.forEach { add(it as IMMessage) }
                    }
                })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    showLoading()
                }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<ArrayList<IMMessage>>(requireContext()) {
                    override fun onSuccess(result: ArrayList<IMMessage>) {
                        // The action type is 0 for an ordinary forward and 16 when the online flag
                        // is set.
                        var actionRes=0
                        if (isForwardOnLineWps){
                            actionRes = 16
                        }
                        // The chooser returns under REQUEST_FORWARD. A successful result leaves
                        // multi-select mode in onActivityResult.
                        startActivityForResult(ChooseActivity.IntentBuilder(context)
                                .actionType(actionRes)
                                .supportCustomerTitle(true)
                                .messages(result).get(), REQUEST_FORWARD)
                    }

                    // Only an ImageDownloadError produces the download-failed toast. Other errors
                    // are only logged.
                    override fun onFailed(e: Throwable) {
                        if (e is ImageDownloadError) {
                            ToastUtils.showShort(context, getString(R.string.p_favorites_download_failed))
                        }
                        MLog.e(e)
                    }

                    override fun onFinal() {
                        // The loading dialog is hidden here, whether the forward succeeded or
                        // failed.
                        hideTipsDialog()
                    }
                })
    }

    /**
     * Set by the two forward menu entries and read by forward's onSuccess when choosing the action
     * type.
     */
    private var isForwardOnLineWps : Boolean=false
    /**
     * Ids are collected before the dialog opens. Nothing reaches the server until the user
     * confirms. Rows are removed locally only after the server call succeeds.
     */
    fun delete(vararg favList: Favorite) {
        val ss = favList.map { it.id }.toTypedArray()
        AlertDialog.Builder(requireContext())
                .setMessage(R.string.p_favorites_delete_tip)
                .setPositiveButton(R.string.p_favorites_delete) { _, _ ->
                    Favorites.getInstance(requireContext())
                            .delFavorite(*ss)
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe { showLoading() }
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : McObserver<Result<Any>>(requireContext()) {
                                override fun onSuccess(result: Result<Any>) {
                                    // The same Favorite objects that were passed in are removed
                                    // from the adapter one at a time.
                                    favList.forEach { mAdapter.removeItem(it) }
                                    if (mAdapter.itemCount == 0) {
                                        // Deleting the last row also leaves multi-select mode, so
                                        // the bottom bar does not stay over an empty list.
                                        enableSelect(false)
                                    }
                                    showTips(2,
                                            getString(R.string.p_favorites_delete_success))
                                }

                                override fun showToast(e: Throwable): Boolean {
                                    return true
                                }

                                // A failed delete only hides the loading dialog. The rows stay in
                                // place.
                                override fun onFailed(e: Throwable) {
                                    hideTipsDialog()
                                }
                            })
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /**
     * This requires the host activity to be a FavoritesActivity, because the toolbar and
     * navigation button live there.
     */
    override fun enableSelect(enable: Boolean) {
        val activity = activity as FavoritesActivity
        if (enable) {
            // In select mode the title is cleared and the navigation icon becomes a cancel text.
            // Forward and delete start disabled, and pull-to-refresh is turned off so the list
            // does not reload while rows are being checked.
            activity.setToolbarTitle(null)
            activity.navigationButton?.setText(getString(android.R.string.cancel))
            activity.navigationButton?.setTextColor(ContextCompat.getColor(activity, R.color.p_favorites_cancel))
            activity.navigationButton?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            activity.enableSelect(true)
            view?.findViewById<RelativeLayout>(R.id.bottom_bar)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.action_forward)?.isEnabled = false
            view?.findViewById<TextView>(R.id.action_delete)?.isEnabled = false
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(false)
            view?.findViewById<McCheckBox>(R.id.select_all)?.isChecked = false
            // The select-all checkbox and the adapter's selection are both reset, so a new
            // selection session never starts with leftover checks.
            mAdapter.setSelectAll(false, false)
            mAdapter.enableSelect(true)

        } else {
            // Leaving select mode restores the title and the navigation icon, hides the bottom bar
            // and re-enables pull-to-refresh.
            activity.setToolbarTitle(activity.getActionBarTitle())
            activity.navigationButton?.text = null
            activity.navigationButton?.setCompoundDrawablesWithIntrinsicBounds(activity.navigationIconDrawable, null, null, null)
            activity.enableSelect(false)
            view?.findViewById<RelativeLayout>(R.id.bottom_bar)?.visibility = View.GONE
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setEnableRefresh(true)
            mAdapter.enableSelect(false)
        }
    }

    /**
     * Back is consumed only while select mode is on, and then it just leaves select mode.
     */
    override fun onBackPressed(): Boolean {
        if (mAdapter.enableSelect) {
            enableSelect(false)
            return true
        }
        return false
    }

    /**
     * fragment 尚未添加到 activity 时，在参数中标记延迟搜索并返回 false
     */
    private fun checkFragmentSearchState(): Boolean {
        // The flag is written into the existing arguments, or into a new bundle when there are
        // none, and is later consumed by fetchData.
        if (!isAdded) {
            (arguments ?: Bundle())
                    .apply {
                        putBoolean(ARG_DELAYED_SEARCH, true)
                    }.let(this::setArguments)
            return false
        }
        return true
    }

    /**
     * Before the fragment is added, the keyword is only stored, and fetchData runs the search
     * later.
     */
    fun search(keyword: String?) {
        if (!checkFragmentSearchState()) {
            this.keyword = keyword
            return
        }

        // Only a non-empty keyword that differs from the stored one reloads the list. Example:
        // searching "a" twice reloads once, and the second call only redraws. A null or empty
        // keyword leaves the stored keyword unchanged.
        if (keyword?.isNotEmpty() == true && !TextUtils.equals(this@FavoritesListFragment.keyword, keyword)) {
            this@FavoritesListFragment.keyword = keyword
            // The reload runs through the refresh listener, which resets the page and requests
            // page 1 with the new keyword.
            view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.autoRefresh()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_DELETE -> {
                    if (data != null) {
                        // Detail and preview screens return the deleted favorite under "favorite".
                        // Its row is removed only when that extra is present.
                        val favorite = data.getParcelableExtra<Favorite>("favorite")
                        if (favorite != null) {
                            mAdapter.removeItem(favorite)
                        }
                    }
                }
                REQUEST_FORWARD -> {
                    // A completed forward ends any multi-select session that started it.
                    if (mAdapter.enableSelect) {
                        enableSelect(false)
                    }
                }
            }
        }
    }

    /**
     * Shows the same option menu as a bubble popup anchored to target. Menu choices are routed to
     * onMenuItemSelected using pos.
     */
    private fun showPopup(target: View, pos: Int) {
        com.drarezo.widget.menu.McPopupMenu.show(target, object : com.drarezo.widget.menu.McPopupMenu.DefaultMenuCreator() {
            override fun onCreateOptionMenu(menuInflater: MenuInflater, menu: Menu) {
                menuInflater.inflate(R.menu.p_favorites_options, menu)
                menu.findItem(R.id.action_select)?.apply {
                    isVisible = !(requireActivity().intent?.getBooleanExtra("search", false) ?: false)
                }
            }

            override fun onOptionsItemSelected(item: MenuItem, position: Int) {
                // The row position captured by showPopup is used, not the position of the item
                // inside the menu.
                this@FavoritesListFragment.onMenuItemSelected(item, pos)
            }

            // The bubble layout hosts a RecyclerView of the menu items. Each click runs the option
            // and then dismisses the popup.
            override fun onCreateView(context: Context, popupWindow: PopupWindow, menu: Menu): View {
                val contentView = LayoutInflater.from(context).inflate(R.layout.p_favorites_popup_menu, null)
                val menuBubbleLayout = (contentView.findViewById<View>(R.id.menu_bubble_layout) as MenuBubbleLayout).apply {
                    setTriangleOffset(-120)

                }
                menuBubbleLayout.addView(RecyclerView(context).apply {
                    overScrollMode = View.OVER_SCROLL_NEVER
                    layoutManager = getLayoutManager(context, menu)
                    adapter = getAdapter(menu).apply {
                        setOnItemClickListener { item, position ->
                            onOptionsItemSelected(item, position)
                            popupWindow.dismiss()
                        }
                    }
                })
                return menuBubbleLayout
            }

            // Vertical rule: place the popup above the anchor when the space above exceeds the
            // status bar plus the measured content height. Otherwise, if placing it below would
            // run past the root view, center it in the root. Otherwise place it below.
            // Horizontally, the popup is centered on the anchor and clamped to the root's edges.
            override fun showAtLocation(window: PopupWindow, author: View) {
                // 绘制popup的位置
                val draws = IntArray(2)
                val parent = author.rootView
                author.getLocationInWindow(draws)
                val triangleOffset = SizeUtils.dp2px(author.context, 10f)
                // draws holds the anchor's window coordinates. Index 1 is rewritten here into the
                // popup's final Y.
                if (draws[1] >= StatusBarUtil.getStatusBarHeight(author.context) + window.contentView.measuredHeight) {
                    // 如果可绘制区域，Y轴大于popup的高度，则正常绘制
                    draws[1] -= window.height - triangleOffset
                    (window.contentView as MenuBubbleLayout).setDirection(3)
                } else if (draws[1] + window.height > parent.height) {
                    // 如果父容器在绘制popular后会超过容器高度，则popular显示在父容器的中间
                    draws[1] = parent.height / 2 - window.height / 2 + triangleOffset
                    (window.contentView as MenuBubbleLayout).setDirection(3)
                } else {
                    // popular显示在下方
                    draws[1] += author.height - triangleOffset
                    (window.contentView as MenuBubbleLayout).setDirection(1)
                }
                // 由于popup将在view的中心显示，因此需要对View的中心点进行计算
                val targetCenterX = draws[0] + author.width / 2
                // This is half the popup width. Because getWidth returns WRAP_CONTENT, the
                // measured content width is the branch used here.
                val popupWidth = when (window.width) {
                    ViewGroup.LayoutParams.WRAP_CONTENT -> window.contentView.measuredWidth / 2
                    ViewGroup.LayoutParams.MATCH_PARENT -> parent.width / 2
                    else -> window.width / 2
                }
                // Example: root width 1080, anchor at x 900 with width 100 gives a center of 950.
                // A popup 400 wide gives a half of 200, and 950 + 200 exceeds 1080, so x becomes
                // 1080 - 400 = 680.
                if (targetCenterX + popupWidth > parent.width) {
                    draws[0] = parent.width - popupWidth * 2
                } else if (targetCenterX >= popupWidth) {
                    draws[0] = targetCenterX - popupWidth
                } else {
                    draws[0] = 0
                }
                // The popup is not shown once the fragment has lost its context.
                if (this@FavoritesListFragment.context != null) {
                    window.showAtLocation(author, Gravity.NO_GRAVITY, draws[0], draws[1])
                }
            }

            override fun getAdapter(menu: Menu): com.drarezo.widget.menu.McPopupMenu.ListAdapter {
                return object : com.drarezo.widget.menu.McPopupMenu.ListAdapter(menu, getOrientation(menu)) {
                    /**
                     * Menu labels use the mc_common_t3 color. The textSize setter is in sp, so 10f
                     * means 10sp.
                     */
                    override fun onBindViewHolder(holder: com.drarezo.widget.menu.McPopupMenu.OptionViewHolder, position: Int) {
                        super.onBindViewHolder(holder, position)
                        (holder.itemView.findViewById<View>(R.id.text) as TextView).apply {
                            this@FavoritesListFragment.context?.let { context ->
                                setTextColor(ContextCompat.getColor(context, R.color.mc_common_t3))
                            }
                            textSize = 10f
                        }
                    }
                }
            }

            override fun getBackgroundColor(context: Context): Int {
                return Color.WHITE
            }

            override fun getWidth(context: Context, menu: Menu): Int {
                return WindowManager.LayoutParams.WRAP_CONTENT
            }

        })
        // A synthetic cancel event is dispatched after the popup opens, so the long press that
        // opened it does not keep acting on the list.
        requireActivity().dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
    }

    companion object {
        const val ARG_SUBTYPE = "subType"
        const val ARG_DELAYED_SEARCH = "delayedSearch"
        /**
         * Request codes are matched in onActivityResult.
         */
        const val REQUEST_FORWARD = 1
        const val REQUEST_DELETE = 2

        /**
         * The number of rows asked for in every page request.
         */
        const val PAGE_SIZE = 15
        /**
         * Position 1 filters to files and online documents, 2 to images, 3 to shares and 4 to
         * audio. Any other position sets no subtype, so every type is listed. The arguments bundle
         * is always set, even when empty.
         */
        fun newInstance(position: Int): FavoritesListFragment {
            val fragment = FavoritesListFragment()
            val args = Bundle()
            when (position) {
                1 -> {
                    intArrayOf(MessageType.SubType.MESSAGE_CHAT_FILE.value, MessageType.SubType.MESSAGE_CHAT_ONLINE_DOCUMENT.value).let {
                        args.putIntArray(ARG_SUBTYPE, it)
                    }
                }
                2 -> {
                    intArrayOf(MessageType.SubType.MESSAGE_CHAT_IMAGE.value).let {
                        args.putIntArray(ARG_SUBTYPE, it)
                    }
                }
                3 -> {
                    intArrayOf(MessageType.SubType.MESSAGE_CHAT_SHARE.value).let {
                        args.putIntArray(ARG_SUBTYPE, it)
                    }
                }
                4 -> {
                    intArrayOf(MessageType.SubType.MESSAGE_CHAT_AUDIO.value).let {
                        args.putIntArray(ARG_SUBTYPE, it)
                    }
                }
            }
            fragment.arguments = args
            return fragment
        }
    }
}
