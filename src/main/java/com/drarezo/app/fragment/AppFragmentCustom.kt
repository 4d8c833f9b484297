/*
 * Shows a workplace screen of cards for one user tag, built from the tag's card list. handleData
 * fetches the list on an IO thread, saves it as JSON in ConfigBean and turns it into card views
 * with loadData; if nothing arrives, loadCache rebuilds the views from the saved JSON. initView
 * hands the views to the CardScaffold, and getTaskCount fetches badge counts for modules, shows
 * them on the cards and sums them onto the parent tab. EventBus events, pull-to-refresh and coming
 * back after onStop start these steps again, and they share absCardViewMap, ids, isEdit and the
 * tag-widget fields.
 */
package com.drarezo.app.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.google.gson.Gson
import com.drarezo.app.card.AbsCardView
import com.drarezo.app.card.AppGridCardViewCustom
import com.drarezo.app.card.BannerCardViewCustom
import com.drarezo.app.card.CardScaffold
import com.drarezo.app.card.CardView
import com.drarezo.app.card.EditCardView
import com.drarezo.app.card.EmptyCardViewCustom
import com.drarezo.app.card.WeexCardView
import com.drarezo.app.event.TagCardEvent
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.main.MainTabHelper
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.rx.Retry
import com.drarezo.sdk.MxApplication
import com.branoro.bean.ConfigBean
import com.branoro.events.RefreshModuleTaskCountEvent
import com.branoro.fragment.McLazyFragment
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.database.dao.ModuleDao
import com.branoro.map.sdk.event.MdEvent
import com.branoro.map.sdk.event.RefreshModuleProgressEvent
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.map.sdk.model.TagWidget
import com.branoro.map.sdk.model.UserTagInfo
import com.branoro.map.sdk.model.WidgetCard
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@SuppressLint("JsonObjectParsedToString")
class AppFragmentCustom : McLazyFragment() {


    /**
     * Read from the arguments in onCreate and sent both to getUserTagCard and to EditCardView.
     */
    private var configId: String? = null
    private var userTagInfo: UserTagInfo? = null
    /**
     * Maps each built card view to its cardIndex. loadData clears and refills it on every build,
     * and the RefreshModuleEvent handler walks it to reload the app grids.
     */
    private val absCardViewMap: HashMap<Int, AbsCardView> = HashMap()
    /**
     * Ids of every card of type 0 or 1 from the last build, kept even when no view could be built
     * for a card, and passed to EditCardView.
     */
    private val ids: ArrayList<String> = ArrayList()

    /**
     * Kept so the TagCardEvent handler can take the edit card out of the scaffold without a full
     * reload.
     */
    private var editCardView: CardView? = null
    /**
     * When this is 1 and userTagInfo is set, loadData adds an edit card at the end. It is set from
     * userTagInfo, from the server response and from TagCardEvent.
     */
    private var isEdit = 0
    /**
     * Taken from the last card with platformType 1 that loadData sees. 0 builds the grid from
     * tagWidget, and any other value builds it from the favorite modules.
     */
    private var isTagConfig = 1
    private var tagWidget: List<TagWidget> = ArrayList()
    // 每次应用初始化时只执行一次
    private var fixState = true

    @SuppressLint("SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts from null, so a fragment created without arguments sends a null configId.
        configId = null
        arguments?.let {
            configId = it.getString(ARG_CONFIG_ID)
            userTagInfo = it.getSerializable(ARG_USER_TAG_INFO) as UserTagInfo?
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.p_app_fragment_workplace_v5_custom, container, false)
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(OnRefreshListener {
            //getWidgetsWithCardInfo
            ModuleBean.getInstance(MxApplication.getInstance()).getWidgetsWithCardInfo()
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && !isFirstLoad) {
            getTaskCount()
        }
        val scaffold = view?.findViewById<CardScaffold>(R.id.scaffold)
        scaffold?.setUserVisibleHint(isVisibleToUser)
    }

    override fun fetchData() {
        // A missing userTagInfo leaves the current value, which the server response may already
        // have set.
        isEdit = userTagInfo?.isEdit ?: isEdit
        handleData()
        getTaskCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshModuleProgressEvent) {
        // Only progress events with state 3 reach the scaffold. The state is copied onto the
        // event's moduleInfo first, so the card sees it.
        if (event.state == 3) {
            val moduleInfo = event.moduleInfo.apply {
                state = event.state
            }
            val scaffold = requireView().findViewById<CardScaffold>(R.id.scaffold)
            scaffold?.updateModule(moduleInfo)
        }
    }

    private var tagIdentifier: String? = null
    @SuppressLint("CheckResult")
    private fun handleData() {
        // Stored in a field because loadData reads it for the banner card and the cache key uses
        // it.
        tagIdentifier = userTagInfo?.tagIdentifier
        // concatMap waits for this callable, so the one-time ModuleBean.fixState() call finishes
        // before the card request goes out. fixState is a per-instance flag, so later reloads skip
        // the call.
        Observable.fromCallable { // 先执行修复逻辑，修复完毕再去请求
            if (fixState) {
                ModuleBean.getInstance(requireContext()).fixState()
                fixState = false
            }
            fixState
        }
                .concatMap {
                    MapSDK.provideMapRestClient(context)
                            .getUserTagCard(configId, tagIdentifier)
                }
                .subscribeOn(Schedulers.io())
                .compose(Retry())
                .map {
                    it?.let { result ->
                        result.takeIf { it.isSuccess }?.data?.let { tagCardInfo ->
                            val cards = tagCardInfo.cards
                            // The server's isEdit replaces the earlier value before loadData
                            // decides whether to add the edit card.
                            isEdit = tagCardInfo.isEdit
                            // The cards are saved under "userCard_" plus the tag identifier, so
                            // loadCache can rebuild them offline; tag "sales" gives the key
                            // "userCard_sales" and a null tag gives "userCard_null".
                            ConfigBean.getInstance().config("userCard_${tagIdentifier}", Gson().toJson(cards), true)
                            // Runs on the IO thread, where loadData's ModuleDao queries run. It
                            // returns an Observable that initView subscribes to.
                            loadData(cards)
                        }
                    }
                }
                .compose<Observable<ArrayList<CardView>>?>(bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null) {
                        initView(it)
                    } else {
                        // Both this branch and the error branch fall back to the saved cards when
                        // the request gives no card list.
                        loadCache(tagIdentifier)
                    }
                }, { _ ->
                    loadCache(tagIdentifier)
                })
    }

    @SuppressLint("CheckResult")
    private fun loadCache(tagIdentifier: String?) {
        Observable.fromCallable {
            val config = ConfigBean.getInstance().get("userCard_${tagIdentifier}", "", true)
            if (!TextUtils.isEmpty(config)) {
                // The JSON holds an array, so it is parsed as Array<WidgetCard> and copied into a
                // mutable list. An empty or missing entry gives an empty list, and loadData then
                // shows the empty card.
                Gson().fromJson(config, Array<WidgetCard>::class.java).toMutableList()
            } else {
                ArrayList<WidgetCard>()
            }

        }
                .subscribeOn(Schedulers.io())
                .compose<List<WidgetCard>>(bindToLifecycle())
                .map { widgetCard -> loadData(widgetCard) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { appGroupRows -> initView(appGroupRows) }
    }

    @SuppressLint("CheckResult")
    private fun initView(observable: Observable<ArrayList<CardView>>) {
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list: ArrayList<CardView> ->
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    // loadData adds an empty card itself when there are no cards. So this list is
                    // empty only when cards existed but none produced a view and no edit card was
                    // added; the placeholder covers that case too.
                    if (list.size > 0) {
                        val scaffold = requireView().findViewById<CardScaffold>(R.id.scaffold)
                        scaffold?.setData(list)
                        // Badges are fetched again after every new set of cards, so the new cards
                        // get their counts.
                        getTaskCount()
                    } else {
                        list.add(EmptyCardViewCustom(this@AppFragmentCustom, R.layout.p_app_empty_card_view))
                        val scaffold = requireView().findViewById<CardScaffold>(R.id.scaffold)
                        scaffold?.setData(list)
                    }
                }, { throwable: Throwable ->
                    requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    val list = ArrayList<CardView>()
                    list.add(EmptyCardViewCustom(this@AppFragmentCustom, R.layout.p_app_empty_card_view))
                    val scaffold = requireView().findViewById<CardScaffold>(R.id.scaffold)
                    scaffold?.setData(list)
                    MLog.e(throwable.message)
                })
    }

    /**
     * Builds views in server order. Type 1 becomes a WeexCardView found by widgetId. Type 0 with
     * platformType 1 becomes an app grid, and type 0 with platformType 2 becomes a banner. Other
     * types are skipped.
     */
    private fun loadData(userCards: List<WidgetCard>): Observable<ArrayList<CardView>> {
        val grids = ArrayList<CardView>()
        val cards: ArrayList<WidgetCard> = ArrayList()
        cards.addAll(userCards)
        synchronized(absCardViewMap) {
        // Cleared first so that a reload replaces the earlier state and doesn't add to it.
        ids.clear()
        absCardViewMap.clear()
        for (meCard in cards) {
            when (meCard.cardType) {
                1 -> {
                    val moduleInfo = ModuleDao.getInstance(requireContext()).queryForWidgetId(meCard.widgetId)
                    if (moduleInfo != null) {
                        val weexCardView = WeexCardView(this@AppFragmentCustom, moduleInfo)
                        grids.add(weexCardView)
                        absCardViewMap[meCard.cardIndex] = weexCardView
                    }
                    // The id is recorded even when no module matches widgetId and no view is
                    // built.
                    ids.add(meCard.id)
                }
                0 -> {
                    if (1 == meCard.platformType) {
                        // Overwritten for each such card, so when there are several grid cards the
                        // last one sets the mode that getNativeAppList uses later.
                        isTagConfig = meCard.isTagConfig
                        tagWidget = meCard.tagWidgets
                        if (isTagConfig == 0) {
                            // In tag mode an empty tagWidgets list gives no grid card at all.
                            if (tagWidget.isNotEmpty()) {
                                val info = ModuleInfo()
                                // In tag mode the grid needs no stored module: a new ModuleInfo
                                // with only this identifier set is used.
                                info.identifier = "com.drarezo.native.app"
                                val cardViewCustom = AppGridCardViewCustom(this, info, meCard, isTagConfig)
                                getNativeAppList(cardViewCustom)
                                grids.add(cardViewCustom)
                                absCardViewMap[meCard.cardIndex] = cardViewCustom
                            }
                        } else {
                            // Outside tag mode the grid is built only if the module with this
                            // identifier is stored.
                            val moduleInfo = ModuleDao.getInstance(requireContext()).queryForIdentifier("com.drarezo.native.app")
                            if (moduleInfo != null) {
                                val cardViewCustom = AppGridCardViewCustom(this, moduleInfo, meCard, isTagConfig)
                                getNativeAppList(cardViewCustom)
                                grids.add(cardViewCustom)
                                absCardViewMap[meCard.cardIndex] = cardViewCustom
                            }
                        }
                    }

                    if (2 == meCard.platformType) {
                        val moduleInfo = ModuleDao.getInstance(requireContext()).queryForIdentifier("com.drarezo.native.ad")
                        if (moduleInfo != null) {
                            // A banner is built only when the tag identifier is non-null.
                            val customView = tagIdentifier?.let {
                                BannerCardViewCustom(this@AppFragmentCustom, moduleInfo, it)
                            }
                            customView?.let {
                                absCardViewMap[meCard.cardIndex] = it
                                grids.add(it)
                            }
                        }
                    }
                    ids.add(meCard.id)
                }
                else -> {
                }
            }
        }
        // 默认显示一个空白的卡
        if (cards.isEmpty()) {
            val emptyCardViewCustom = EmptyCardViewCustom(this@AppFragmentCustom, R.layout.p_app_empty_card_view)
            grids.add(emptyCardViewCustom)
            // When there are no cards the map was just cleared, so its size is 0 and the empty
            // card goes under key 0.
            absCardViewMap.put(absCardViewMap.size, emptyCardViewCustom)
        }
        absCardViewMap.toSortedMap()
        }
        // The edit card is always last and needs userTagInfo, which EditCardView receives together
        // with configId and ids.
        if (isEdit == 1 && userTagInfo != null) {
            editCardView = EditCardView(this@AppFragmentCustom, userTagInfo!!, configId, ids)
            grids.add(editCardView!!)
        }
        return Observable.just(grids)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshModuleTaskCountEvent) {
        if (isAdded()) {
            getTaskCount(event.getIdentifier())
        }
    }

    @SuppressLint("CheckResult")
    private fun getTaskCount(identifier: String? = null) {
        Observable.fromCallable {
            if (!TextUtils.isEmpty(identifier)) {
                arrayListOf(ModuleDao.getInstance(requireContext()).queryForIdentifier(identifier))
            } else {
                ModuleDao.getInstance(requireContext()).queryForFavorite()
            }
        }
                .subscribeOn(Schedulers.io())
                .concatMap {
                    // Emits the modules one at a time, so GetTaskCount can request each count on
                    // its own.
                    Observable.fromIterable(it)
                }
                .compose(GetTaskCount())
                .doOnNext {
                    // Saves each count to the database before it is shown.
                    ModuleDao.getInstance(requireContext()).updateBadgeCount(it.identifier, it.taskCount)
                }
                .compose<ModuleInfo>(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe({ list ->
                    var count = 0
                    // Maps each module identifier to its count; if an identifier repeats, the last
                    // count wins. Modules without a count URL never get here, so they add nothing
                    // to the total.
                    val moduleIdArrays = HashMap<String, Int>()
                    for (info in list) {
                        count += info.taskCount
                        moduleIdArrays[info.identifier] = info.taskCount
                    }
                    val scaffold = requireView().findViewById<CardScaffold>(R.id.scaffold)
                    scaffold?.updateBadge(moduleIdArrays)
                    // The tab badge shows the sum, for example 2 + 5 = 7. If no module returns a
                    // count, toList gives an empty list and the badge is set to 0.
                    MainTabHelper.getBadge(parentFragment)?.setBadgeNumber(count)
                }, { throwable ->
                    MLog.e(throwable)
                })

    }


    /**
     * Plain string joining, for example "a/count" + "?" gives "a/count?".
     */
    internal fun getTaskCountUrl(taskCountUrl: String, link: String): String {
        return taskCountUrl + link
    }

    @SuppressLint("ResourceType")
    private fun getNativeAppList(appGridCardViewCustom: AppGridCardViewCustom) {
        val list: ArrayList<ModuleInfo> = ArrayList()
        if (isTagConfig == 0) {
            for (widget in tagWidget) {
                val moduleInfo = ModuleDao.getInstance(requireContext()).queryForIdentifier(widget.widgetIdentifier)
                if (moduleInfo != null) list.add(moduleInfo)
            }
            val size = list.size
            // In tag mode the grid is updated only when at least one module is found. In favorites
            // mode it is always updated, even with an empty list.
            if (size != 0) {
                // Sorts by seq from highest to lowest, so seq 3, 1, 2 becomes 3, 2, 1.
                if (size > 1) list.sortWith { o1, o2 -> compareValues(o2.seq, o1.seq) }
                runOnUiThread {
                    appGridCardViewCustom.setData(list)
                }
            }
        } else {
            val moduleInfos = ModuleDao.getInstance(requireContext()).queryAll()
            for (moduleInfo in moduleInfos) {
                if (moduleInfo.isFavorite && !moduleInfo.isHidden) list.add(moduleInfo)
            }
            if (list.size > 1) list.sortWith { o1, o2 -> compareValues(o2.seq, o1.seq) }
            runOnUiThread { appGridCardViewCustom.setData(list) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshModuleEvent) {
        // Reloads the grids that are on screen, then fetchData rebuilds all cards and badges.
        for ((_, value) in synchronized(absCardViewMap) { HashMap(absCardViewMap) }.entries) {
            if (value is AppGridCardViewCustom) {
                getNativeAppList(value)
            }
        }
        fetchData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TagCardEvent) {
        // TextUtils.equals treats two nulls as equal, so a fragment without userTagInfo handles
        // events whose tag is null.
        if (TextUtils.equals(userTagInfo?.tagIdentifier, event.tagIdentifier)) {
            isEdit = if (event.isShowEdit) 1 else 0
            if (event.isShowEdit) {
                // Showing the edit card needs a full reload, because only loadData adds it. Hiding
                // it just takes the existing view out of the scaffold.
                handleData()
            } else {
                editCardView?.let {
                    val scaffold = requireView().findViewById<CardScaffold>(R.id.scaffold)
                    scaffold?.removeData(it)
                }
            }
        }
    }

    /**
     * Turns modules into modules with taskCount set. Modules without a count URL are skipped, and
     * each URL is requested inside flatMap, so results may arrive in a different order.
     */
    inner class GetTaskCount : ObservableTransformer<ModuleInfo, ModuleInfo> {
        override fun apply(upstream: Observable<ModuleInfo>): Observable<ModuleInfo> {
            return upstream.filter {
                !TextUtils.isEmpty(it.taskCountUrl)
            }.flatMap {
                // Adds "&" if the URL already has a query and "?" otherwise, so "a?b=1" becomes
                // "a?b=1&" and "a" becomes "a?".
                val symbol = (if (it.taskCountUrl?.contains("?") == true) "&" else "?")
                MamSdk.restClient().getFromUrl(getTaskCountUrl(it.taskCountUrl, symbol))
                        .onErrorResumeNext(Observable.just(Result.empty<Any>()) as Observable<Result<Any>>)
                        .filter { result ->
                            MLog.i("GetTaskCount:$result")
                            // Successful results and results with code 0 or 1 go on; any other
                            // result is dropped, and that module's count is not updated.
                            result.isSuccess || result.code == 1 || result.code == 0
                        }.map { result ->
                            val data = JSONObject(result.toString()).optJSONObject("data")
                            it.taskCount = data?.let {
                                // Reads data.count when present and data.data otherwise:
                                // {"count":5} gives 5 and {"data":7} gives 7. A missing "data"
                                // object gives 0.
                                if (data.has("count")) data.optInt("count") else data.optInt("data")
                            } ?: 0
                            it
                        }
            }
        }
    }

    companion object {

        private const val ARG_CONFIG_ID = "configId"

        private const val ARG_USER_TAG_INFO = "userTagInfo"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.

         * @return A new instance of fragment AppFragmentCustom.
         */
        fun newInstance(configId: String?, userTagInfo: UserTagInfo?): AppFragmentCustom {
            // Puts configId and userTagInfo into the arguments, which onCreate reads back with the
            // same keys.
            val fragment = AppFragmentCustom()
            val args = Bundle()
            args.putString(ARG_CONFIG_ID, configId)
            args.putSerializable(ARG_USER_TAG_INFO, userTagInfo)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onStop and cleared in onResume, so the widget request runs once for each return after
     * the fragment was stopped.
     */
    private var isOnStopToOnResume = false
    override fun onResume() {
        super.onResume()
        // Skipped before the first lazy load, since fetchData loads the cards at that point
        // anyway.
        if (!isFirstLoad && isOnStopToOnResume) {
            //getWidgetsWithCardInfo
            ModuleBean.getInstance(MxApplication.getInstance()).getWidgetsWithCardInfo()
            isOnStopToOnResume = false
        }
    }

    override fun onStop() {
        super.onStop()
        isOnStopToOnResume = true
    }
}
