/*
 * Shows a workplace card with a rotating ad banner. onCreateView builds the container, hides the
 * banner area, sets up the banner and wires its clicks, so it must run before onViewCreated, which
 * relies on that container. onViewCreated sends two streams into handlerBannerData: first the JSON
 * kept in the companion object, which all instances share, then the server home-page result, which
 * replaces that JSON. Each result is narrowed to ads active at the current device time, and every
 * media becomes one banner item. The banner area is shown only when there is at least one item.
 */
package com.drarezo.app.card

import android.graphics.Color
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
import com.drarezo.muc.rx.Retry
import com.drarezo.session.widget.ChatBubbleLayout
import com.drarezo.util.BuildConfigHelper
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

class BannerCardView(provider: McLifecycleProvider, module: ModuleInfo) : AbsCardView(provider, module) {
    override fun onDestroy() {}
    //banner
    private var bannerAdapter: BannerViewOneAdapter? = null

    override fun onCreateView(controller: CardController): View {
        this.controller = controller
        container = FrameLayout(provider.context)
        View.inflate(provider.context, R.layout.p_workplace_card_banner, container)
        container?.setBackgroundColor(Color.WHITE)
        container?.findViewById<ChatBubbleLayout>(R.id.banner_layout)?.visibility = View.GONE

        container?.findViewById<BannerViewOne>(R.id.banner)?.initial(10000)
        container?.findViewById<BannerViewOne>(R.id.banner)?.setOvalLayout(container!!.findViewById<LinearLayout>(R.id.indicator), R.layout.view_banner_item, R.id.banner_item_v, R.drawable.banner_focused_bg, R.drawable.banner_normal_bg)
        // The adapter starts with no data, so visible() reports false until refreshBanners gives
        // it a non-empty list.
        bannerAdapter = BannerViewOneAdapter(null)
        // The clicked page carries its BannerItem in the view tag. Views without a tag are
        // ignored, and items with an empty linkUrl open nothing.
        container?.findViewById<BannerViewOne>(R.id.banner)?.setMyOnClickListener(View.OnClickListener { view ->
            val tag = view.tag
            if (tag != null) {
                val item = tag as BannerViewOneAdapter.BannerItem
                // Type 2 items open linkUrl as an identifier with the item's extra. Every other
                // type opens linkUrl as a plain URL with a title.
                if (item.type == 2) {
                    if (!TextUtils.isEmpty(item.linkUrl)) {
                        WebHelper.intent(provider.context).identifier(item.linkUrl).from(From.MAIN).userAgent(UserAgentType.AppStore).extra(item.extra).start()
                    }
                } else {
                    if (!TextUtils.isEmpty(item.linkUrl)) {
                        // A missing title is replaced with a fixed default on the item itself, so
                        // later clicks on the same item reuse it.
                        if (TextUtils.isEmpty(item.title)) {
                            item.title = "广告"
                        }
                        WebHelper.intent(provider.context).url(item.linkUrl).from(From.WEB).userAgent(UserAgentType.AppStore).title(item.title).start()
                    }
                }
            }
        })

        bannerAdapter?.attach(container?.findViewById<BannerViewOne>(R.id.banner))
        // If container is null, an empty FrameLayout is returned instead.
        return container ?: FrameLayout(provider.context)
    }


    override fun onViewCreated() {

        // Show the last known banner data first, then the fresh result from the server
        val observable = Observable.fromCallable { cachedBannerJson ?: "" }
                .subscribeOn(Schedulers.io())
                .filter { it.isNotEmpty() }
                .map {
                    // The TypeToken keeps the generic type, so Gson can rebuild Result<AdPage> and
                    // not a raw map.
                    val type = object : TypeToken<Result<AdPage>>() {}.type
                    Gson().fromJson<Result<AdPage>>(it, type)
                }
        handlerBannerData(observable)

        val restClient = MamSdk.restClient()
        // Retry is applied before map, so the cache is written only from a result that actually
        // arrives.
        val serverObservable = restClient.homePage
                .subscribeOn(Schedulers.io())
                .compose(Retry())
                .map { result ->
                    cachedBannerJson = Gson().toJson(result)
                    result
                }
        handlerBannerData(serverObservable)

    }

    private fun handlerBannerData(observable: Observable<Result<AdPage>>) {
        // The subscription ends with the provider's lifecycle. Results are observed on the main
        // thread because refreshBanners changes views.
        observable.compose(provider.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MapObserver<Result<AdPage>>() {
                    override fun onSuccess(adPageResult: Result<AdPage>) {
                        // When ads are turned off or hidden by build config, the banner keeps
                        // whatever it showed before.
                        if (adPageResult.data.isAdDisplay!! && !BuildConfigHelper.fDefaultHideAppBanner()) {
                            //获取可用的广告数据
                            val deviceTime = System.currentTimeMillis()
                            // An ad is kept only when the device time lies strictly between
                            // startTime and endTime. For example, with start 1000 and end 2000, a
                            // time of 1500 keeps the ad, but exactly 2000 drops it.
                            val array = adPageResult.data.adList.filter { ad ->
                                deviceTime > ad.startTime.toLong() &&
                                        ad.endTime.toLong() > deviceTime
                            } as ArrayList<AdPage.Advertisement>

                            refreshBanners(array)
                        }
                    }

                    override fun onFailed(e: Throwable) {
                        MLog.e(e)
                    }
                })
    }

    /**
     * Items follow ad order, then media order. An ad with three medias and one with two give five
     * pages, each page carrying its ad's title.
     */
    private fun refreshBanners(advertisements: ArrayList<AdPage.Advertisement>) {
        val dataList = ArrayList<BannerViewOneAdapter.BannerItem>()
        advertisements.forEach {
            it.medias.forEach { media ->
                val item = BannerViewOneAdapter.BannerItem()
                item.imageUrl = media.url
                item.linkUrl = media.link
                item.type = media.type
                item.title = it.title
                dataList.add(item)
            }
        }

        if (dataList.isEmpty()) {
            bannerAdapter?.dataList = dataList
            container!!.findViewById<ChatBubbleLayout>(R.id.banner_layout).visibility = View.GONE
        } else {
            bannerAdapter?.dataList = dataList
            container!!.findViewById<ChatBubbleLayout>(R.id.banner_layout).visibility = View.VISIBLE
            controller?.showCard(this)
        }
    }

    override fun onRefresh() {
        // Refreshing runs both streams again, so cached data appears first and is then replaced by
        // fresh data.
        onViewCreated()
    }

    override fun visible(): Boolean {
        return (bannerAdapter?.count?:0) > 0
    }

    override fun getView(): View? {
        return container
    }

    override fun equals(other: Any?): Boolean {
        // Cards are equal when both id() and identifier() match, whatever their views hold.
        return (other is CardView) && id() == other.id() && identifier() == other.identifier()
    }

    companion object {
        // Last banner result received from the server
        private var cachedBannerJson: String? = null
    }
}
