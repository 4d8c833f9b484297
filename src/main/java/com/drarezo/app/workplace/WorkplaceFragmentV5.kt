/*
 * Shows a workplace screen as a pull-to-refresh list of cards built from the locally stored
 * modules, and keeps each module's task badge in step with counts fetched over HTTP. A module
 * refresh event leads to handleData, which reads every module on an IO thread, sorts them into
 * banner, app-grid, pager and empty cards, and hands the list to the CardScaffold. Pulling to
 * refresh only asks ModuleBean to fetch widgets, and the cards are rebuilt only when a refresh
 * event is handled. getTaskCount runs on view creation, after each rebuild and whenever the page
 * becomes visible again; it stores the counts and pushes per-module badges and their sum to the
 * scaffold and the main tab. A refresh event that arrives while the fragment is not resumed is
 * held back by a flag until onResume.
 */
package com.drarezo.app.workplace

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.app.card.AppGridCardView
import com.drarezo.app.card.BannerCardView
import com.drarezo.app.card.CardPagerView
import com.drarezo.app.card.CardScaffold
import com.drarezo.app.card.CardView
import com.drarezo.app.card.DataSet
import com.drarezo.app.card.EmptyCardView
import com.drarezo.base.StatusBarUtil
import com.drarezo.datatrace.TraceReport
import com.drarezo.http.result.Result
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.drarezo.main.MainTabHelper
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.search.V5SearchActivity
import com.drarezo.util.ResUtils
import com.branoro.events.RefreshModuleTaskCountEvent
import com.branoro.fragment.McLazyFragment
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.database.dao.ModuleDao
import com.branoro.map.sdk.event.MdEvent
import com.branoro.map.sdk.event.RefreshModuleProgressEvent
import com.branoro.map.sdk.model.ModuleInfo

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class WorkplaceFragmentV5 : McLazyFragment() {
    /**
     * Set when a module refresh event arrives while the fragment is not resumed, so that onResume
     * rebuilds the cards instead of losing the update.
     */
    private var mShouldDoRefreshData = false

    // Module states are repaired once, on the first data load
    private var fixState = true

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.p_app_fragment_workplace_v5, container, false)
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        val v = view as ViewGroup
        // The status bar view goes in at index 0 so it sits above the layout's content; it is grey
        // on API 21 and 22 and white on every other version from 19 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                v.addView(StatusBarUtil.createStatusBarView(activity, Color.rgb(0xbd, 0xbd, 0xbd)), 0)
            } else {
                v.addView(StatusBarUtil.createStatusBarView(activity, Color.WHITE), 0)
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeColors(ResUtils.getAttrColor(view.context, R.attr.colorPrimary))
        // The listener only requests a fetch; the spinner is cleared in handleData's onFinal.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { fetchData() }
        // throttleFirst lets only the first click in each one-second window open search, so rapid
        // taps do not start several activities.
        RxView.clicks(requireView().findViewById<AppCompatImageButton>(R.id.btn_more)).throttleFirst(1, TimeUnit.SECONDS).subscribe { clickSearch() }
        getTaskCount()
    }

    private fun clickSearch() {
        TraceReport.report("workplace_enter_search", null)
        V5SearchActivity.IntentBuilder(context).tabPosition(6).start()
    }

    override fun onResume() {
        super.onResume()

        if (mShouldDoRefreshData) {
            handleData()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The badge reload runs only after the first load, since doOnViewCreated already loads the
        // badges on the first pass.
        if (isVisibleToUser && !isFirstLoad) {
            getTaskCount()
        }

        // The view may still be null here, so the lookup and the call are both null-safe.
        val scaffold: CardScaffold? = view?.findViewById(R.id.scaffold)
        scaffold?.setUserVisibleHint(isVisibleToUser)
    }

    override fun fetchData() {
        ModuleBean.getInstance(context).getWidgetsWithCardInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MdEvent.RefreshModuleEvent) {
        // Rebuilds at once while resumed; otherwise the flag defers the rebuild to onResume.
        if (isResumed) {
            handleData()
        } else {
            mShouldDoRefreshData = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshModuleProgressEvent) {
        // Only state 3 updates a single card in place without a rebuild; if the scaffold is not a
        // DataSet, the safe cast gives null and nothing happens.
        if (event.state == 3) {
            (requireView().findViewById<CardScaffold>(R.id.scaffold) as? DataSet<CardView>)?.updateModule(event.moduleInfo)
        }
    }

    @SuppressLint("CheckResult")
    private fun handleData() {
        Observable.fromCallable {
            // The flag makes fixState() run only on the first load of this fragment instance, and
            // this runs on the IO thread chosen by subscribeOn.
            if (fixState) {
                ModuleBean.getInstance(requireContext()).fixState()
                fixState = false
            }
            ModuleDao.getInstance(requireContext()).queryAll()
        }
            // the cards register with the fragment's lifecycle, which only accepts observers on
            // the main thread
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                val cardViews: ArrayList<CardView> = ArrayList()
                val favorites: ArrayList<ModuleInfo> = ArrayList()
                val cards: ArrayList<ModuleInfo> = ArrayList()
                var appGridCardView: AppGridCardView? = null
                // For example, modules A (fav card, hidden), B (fav card) and C (favorite only)
                // give cards [A, B] and favorites [B, C]. The banner and app identifiers are
                // matched first, so those modules never reach the favorite branches.
                for (moduleInfo in it) {
                    when {
                        moduleInfo.identifier == "com.drarezo.native.ad" -> cardViews.add(BannerCardView(this, moduleInfo))
                        moduleInfo.identifier == "com.drarezo.native.app" -> {
                            appGridCardView = AppGridCardView(this, moduleInfo)
                            cardViews.add(appGridCardView)
                        }
                        moduleInfo.isFavCard -> {
                            cards.add(moduleInfo)
                            if (!moduleInfo.isHidden) {
                                favorites.add(moduleInfo)
                            }
                        }
                        moduleInfo.isFavorite -> favorites.add(moduleInfo)
                    }
                }

                // Favorites are only shown when an app-grid module exists. Sorting by descending
                // sort puts a module with sort 5 before one with 2.
                if (appGridCardView != null) {
                    favorites.sortByDescending { moduleInfo -> moduleInfo.sort }
                    appGridCardView.setData(favorites)
                }
                // The pager is always added, even with no cards. When cards is empty an
                // EmptyCardView is added as well, and cardViews.sort() then orders everything by
                // CardView's own ordering.
                val cardPagerView = CardPagerView(this, cards)
                cardPagerView.setOnAddButtonClickListener { clickSearch() }
                cardViews.add(cardPagerView)
                if (cards.isEmpty()) {
                    cardViews.add(EmptyCardView(this))
                }
                cardViews.sort()

                cardViews
            }
            .subscribeOn(Schedulers.io())
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<ArrayList<CardView>>(requireContext()) {
                override fun onSuccess(result: ArrayList<CardView>) {
                    // Once the new cards are shown, badge counts are fetched again so the new
                    // views show current numbers.
                    requireView().findViewById<CardScaffold>(R.id.scaffold)?.setData(result)
                    getTaskCount()
                }

                override fun onFailed(e: Throwable) {
                    MLog.e(e)
                }

                override fun onFinal() {
                    // onFinal clears the spinner whether the rebuild succeeded or failed.
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshModuleTaskCountEvent) {
        // With an identifier, only that one module's count is fetched.
        getTaskCount(event.identifier)
    }

    @SuppressLint("CheckResult")
    private fun getTaskCount(identifier: String? = null) {
        Observable
            .fromCallable {
                // A non-empty identifier queries that single module and wraps it in a list. A null
                // or empty identifier queries all favorites.
                if (!TextUtils.isEmpty(identifier))
                    arrayListOf(ModuleDao.getInstance(requireContext()).queryForIdentifier(identifier))
                else
                    ModuleDao.getInstance(requireContext()).queryForFavorite()
            }
            .subscribeOn(Schedulers.io())
            .concatMap { Observable.fromIterable(it) }
            .compose(GetTaskCount())
            .doOnNext {
                // Each count is written to the database as it arrives, before the list is
                // collected for the UI.
                ModuleDao.getInstance(requireContext()).updateBadgeCount(it.identifier, it.taskCount)
            }
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .toList()
            .subscribe({
                // toList emits once every request has finished. Modules skipped by GetTaskCount
                // are left out of both the map and the total. For example, counts 3 and 4 give
                // badges of 3 and 4 and a main tab total of 7.
                val taskCount = HashMap<String, Int>()
                var totalCount = 0
                for (moduleInfo in it) {
                    totalCount += moduleInfo.taskCount
                    taskCount[moduleInfo.identifier] = moduleInfo.taskCount
                }

                requireView().findViewById<CardScaffold>(R.id.scaffold)?.updateBadge(taskCount)
                MainTabHelper.getBadge(this)?.setBadgeNumber(totalCount)
            }, { MLog.e(it) })
    }

    /**
     * The result is the URL followed by the separator only; GetTaskCount chooses which separator
     * to pass.
     */
    internal fun getTaskCountUrl(taskCountUrl: String, appendTag: String): String {
        return taskCountUrl + appendTag
    }

    /**
     * Modules without a taskCountUrl are dropped. flatMap runs the requests concurrently, so
     * results can come back in any order. A failed request becomes Result.empty() and is kept only
     * if isSuccess holds, so a failure drops that module instead of ending the stream.
     */
    internal inner class GetTaskCount : ObservableTransformer<ModuleInfo, ModuleInfo> {
        override fun apply(upstream: Observable<ModuleInfo>): ObservableSource<ModuleInfo> {
            return upstream
                .filter { !TextUtils.isEmpty(it.taskCountUrl) }
                .flatMap<ModuleInfo> { moduleInfo ->
                    val appendTag = if (moduleInfo.taskCountUrl.contains("?")) "&" else "?"
                    // A URL that already has a query gets "&" and one without gets "?", so
                    // "a/b?x=1" becomes "a/b?x=1&" and "a/b" becomes "a/b?".
                    val url = getTaskCountUrl(moduleInfo.taskCountUrl, appendTag)
                    MamSdk.restClient().getFromUrl(url)
                        .onErrorResumeNext(Observable.just(Result.empty<Any>()))
                        .filter { it.isSuccess }
                        .map(Function<Result<Any>, ModuleInfo> {
                            // The count is read from data.count, falling back to data.data
                            val data = JSONObject(it.toString()).optJSONObject("data")
                            // optInt returns 0 for a missing or non-numeric value, and a missing
                            // data object also gives 0. For example, {"data":{"count":5}} gives 5
                            // and {"data":{"data":2}} gives 2.
                            val count = if (data != null) (
                                    if (data.has("count"))
                                        data.optInt("count")
                                    else
                                        data.optInt("data")
                                    ) else 0
                            // The count is written onto the same ModuleInfo that is emitted, so
                            // later steps read it from there.
                            moduleInfo.taskCount = count
                            moduleInfo
                        })
                }
        }
    }
}
