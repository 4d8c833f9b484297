/*
 * Shows a workplace card with an auto-scrolling advertisement banner whose slides come from the
 * tag page fetched for `tagIdentifier`. `onCreateView` builds the view hierarchy and the click
 * handling. `onViewCreated` then starts two loads: one reads a cached copy from preferences, and
 * the other fetches from the network and rewrites that cache. Both loads go through
 * `handlerBannerData`, which keeps only ads inside their time window and hands them to
 * `refreshBanners`. `refreshBanners` fills the shared `bannerAdapter` and toggles the banner and
 * divider visibility.
 */
package com.drarezo.app.card

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarezo.base.McLifecycleProvider
import com.drarezo.http.result.Result
import com.drarezo.log.MLog
import com.drarezo.mam.MamSdk
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.rx.Retry
import com.drarezo.session.widget.ChatBubbleLayout
import com.drarezo.util.BuildConfigHelper
import com.drarezo.util.McPreferences
import com.branoro.commonui.type.From
import com.branoro.commonui.type.UserAgentType
import com.branoro.commonui.util.WebHelper
import com.branoro.map.sdk.model.AdPage
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.map.sdk.rest.result.MapObserver
import com.branoro.widget.banner.BannerViewOne
import com.branoro.widget.banner.BannerViewOneAdapter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BannerCardViewCustom(provider: McLifecycleProvider, module: ModuleInfo, private val tagIdentifier:String) : AbsCardView(provider, module) {
    /**
     * Created in `onCreateView` with no data; `refreshBanners` later replaces its `dataList`, and
     * `visible()` reads its count.
     */
    private var bannerAdapter: BannerViewOneAdapter? = null

    override fun onCreateView(controller: CardController): View {
        this.controller = controller
        container = FrameLayout(provider.context).apply {
            setTag(R.id.divider, false)
        }

        View.inflate(provider.context, R.layout.p_workplace_card_banner, container)
        // The banner stays hidden until `refreshBanners` receives at least one slide.
        container!!.findViewById<ChatBubbleLayout>(R.id.banner_layout).visibility = View.GONE

        container!!.findViewById<BannerViewOne>(R.id.banner).initial(10000)

        val bannerOne = container!!.findViewById<BannerViewOne>(R.id.banner)

        bannerOne.setOvalLayout(container!!.findViewById<LinearLayout>(R.id.indicator), R.layout.view_banner_item, R.id.banner_item_v,
                R.drawable.banner_focused_bg, R.drawable.banner_normal_bg)
        // Starts with null data, so nothing is shown until a load succeeds.
        bannerAdapter = BannerViewOneAdapter(null)

        container!!.findViewById<BannerViewOne>(R.id.banner).setMyOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each slide view carries its `BannerItem` as its tag; a click on an untagged view
                // does nothing.
                val item = v.tag ?: return
                val bannerItem = item as BannerViewOneAdapter.BannerItem
                // Type 2 opens `linkUrl` as an app identifier, and any other type opens it as a
                // web URL. An empty link makes the click a no-op in both branches.
                if (bannerItem.type == 2) { // inner app
                    if (!TextUtils.isEmpty(bannerItem.linkUrl)) {
                        WebHelper.intent(provider.context)
                                .identifier(bannerItem.linkUrl)
                                .from(From.MAIN)
                                .userAgent(UserAgentType.AppStore)
                                .extra(bannerItem.extra)
                                .start()
                    }
                } else { // h5
                    if (!TextUtils.isEmpty(bannerItem.linkUrl)) {
                        if (TextUtils.isEmpty(bannerItem.title)) {
                            // Gives the web page a default title when the ad has none.
                            bannerItem.title = "广告"
                        }
                        WebHelper.intent(provider.context)
                                .url(bannerItem.linkUrl)
                                .from(From.WEB)
                                .userAgent(UserAgentType.AppStore)
                                .title(bannerItem.title)
                                .start()
                    }
                }
            }
        })
        // Attached after the listener is set, so the banner has both adapter and click handling
        // before data arrives.
        bannerAdapter?.let {
            it.attach(container!!.findViewById<BannerViewOne>(R.id.banner))
        }
        return container!!
    }

    override fun onViewCreated() {
        // load from  cache
        val cacheObs = Observable.fromCallable {
            // The cache is scoped per employee through `empId()`, under the same key the network
            // load writes.
            val pref = McPreferences.newInstance(MucSdk.empId(), 2)
            return@fromCallable pref.getString("user_app_ad", "")
        }.subscribeOn(Schedulers.io())
                .filter { !TextUtils.isEmpty(it) }
                .map {
                    val resultType = object : TypeToken<Result<AdPage>>() {}.type
                    return@map Gson().fromJson<Result<AdPage>>(it, resultType)
                }

        handlerBannerData(cacheObs)

        // load from network
        val networkObs = MamSdk.restClient().tagPage(tagIdentifier)
                .subscribeOn(Schedulers.io())
                .compose(Retry())
                .map {
                    val pref = McPreferences.newInstance(MucSdk.empId(), 2)
                    // Each network result is stored before it is displayed, so the next cache load
                    // shows it.
                    pref.putString("user_app_ad", Gson().toJson(it))
                    return@map it
                }

        handlerBannerData(networkObs)
    }

    private fun handlerBannerData(observable: Observable<Result<AdPage>>) {
        // The subscription ends with the provider's lifecycle. Switching to the main thread is
        // required because `refreshBanners` touches views.
        observable.compose(provider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MapObserver<Result<AdPage>>() {
                    override fun onSuccess(result: Result<AdPage>) {
                        val adDisplay = result.data.isAdDisplay
                        // When ads are switched off, or hidden by build config, the banner keeps
                        // whatever it last showed.
                        if (adDisplay && !BuildConfigHelper.fDefaultHideAppBanner()) {
                            // 过滤过期的数据
                            val advertisementList = ArrayList<AdPage.Advertisement>()
                            val currentTimeMillis = System.currentTimeMillis()
                            for (advertisement in result.data.adList) {
                                // Both bounds are strict. With startTime 1000 and endTime 2000,
                                // now=1500 is kept, while now=1000 or now=2000 is dropped.
                                if (currentTimeMillis > advertisement.startTime.toLong() && advertisement.endTime.toLong() > currentTimeMillis) {
                                    advertisementList.add(advertisement)
                                }
                            }

                            refreshBanners(advertisementList)
                        }
                    }

                    override fun onFailed(t: Throwable) {
                        MLog.e(t)
                    }
                })
    }

    private fun refreshBanners(advertisementList: ArrayList<AdPage.Advertisement>) {
        val bannerItemList = ArrayList<BannerViewOneAdapter.BannerItem>()

        // Every media of every ad becomes one slide, so an ad with three medias yields three
        // slides that share its title.
        advertisementList.map { advertisement ->
            advertisement.medias.forEach {
                val bannerItem = BannerViewOneAdapter.BannerItem()
                bannerItem.imageUrl = it.url
                bannerItem.linkUrl = it.link
                bannerItem.type = it.type
                bannerItem.title = advertisement.title
                bannerItemList.add(bannerItem)
            }
        }

        // With no valid slides the banner is hidden and the divider is shown instead.
        if (bannerItemList.isEmpty()) {
            bannerAdapter?.dataList = bannerItemList
            container!!.findViewById<ChatBubbleLayout>(R.id.banner_layout).visibility = View.GONE
            container!!.findViewById<View>(R.id.divider_view).visibility = View.VISIBLE
        } else {
            bannerAdapter?.dataList = bannerItemList
            container!!.findViewById<ChatBubbleLayout>(R.id.banner_layout).visibility = View.VISIBLE
            container!!.findViewById<View>(R.id.divider_view).visibility = View.GONE
        }
    }

    override fun onRefresh() {
        // A refresh repeats both the cache load and the network load.
        onViewCreated()
    }

    override fun visible(): Boolean {
        // Counts as visible only once the adapter holds slides.
        return (bannerAdapter?.count ?: 0) > 0
    }

    override fun onDestroy() {
    }

    override fun equals(other: Any?): Boolean {
        // Two cards are equal when another `CardView` has the same `id()` and `identifier()`.
        return other is CardView && id() == other.id() && identifier() == other.identifier()
    }

    override fun getView(): View {
        return container!!
    }
}
