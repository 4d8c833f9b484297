/*
 * Shows time-limited advertisements as a banner carousel at the top of the workplace. Two Rx
 * sources feed the same handler: a Gson-serialized Result cached under "user_app_ad" in the
 * employee's encrypted MMKV store, and a fresh home-page request that retries and then overwrites
 * that cache. handlerBannerData keeps only ads whose time window contains the current time, and
 * refreshBanners flattens their media into adapter items. Each source reports render success when
 * it terminates, and tapped slides open in WebHelper either as an app identifier or as a plain
 * URL.
 */
package com.drarezo.app.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.BuildConfigHelper;
import com.drarezo.util.MMKVExtension;
import com.branoro.commonui.type.From;
import com.branoro.commonui.type.UserAgentType;
import com.branoro.commonui.util.WebHelper;
import com.branoro.map.sdk.model.AdPage;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.map.sdk.rest.result.MapObserver;
import com.branoro.widget.banner.BannerViewOne;
import com.branoro.widget.banner.BannerViewOneAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 小应用入口---banner展示界面
 */
public class WPlaceBannerCard extends WPlaceCardView {
    ///////////////////////////////////////////////////////////////////////////
    // view
    ///////////////////////////////////////////////////////////////////////////
    BannerViewOne bvMain;
    View bannerLayout;
    LinearLayout llBvGuide;
    private BannerViewOneAdapter bannerAdp;

    public WPlaceBannerCard(CardViewManager manager, ModuleInfo data, CardViewRenderCallBack viewCreateCallBack) {
        super(manager, data, viewCreateCallBack);
    }

    @Override
    public void onViewCreated() {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.p_workplace_card_banner, null);

            bvMain = contentView.findViewById(R.id.banner);
            bannerLayout = contentView.findViewById(R.id.banner_layout);
            llBvGuide = contentView.findViewById(R.id.indicator);
            bvMain.initial(10000);
            // The indicator dots are inflated into llBvGuide, using the focused drawable for the
            // current slide and the normal drawable for the others.
            bvMain.setOvalLayout(llBvGuide, R.layout.view_banner_item, R.id.banner_item_v, R.drawable.banner_focused_bg, R.drawable.banner_normal_bg);
            // The adapter starts with no data and is attached to the banner only after the click
            // listener is set; data arrives later through refreshBanners.
            bannerAdp = new BannerViewOneAdapter(null);
            bvMain.setMyOnClickListener(view -> {
                // Taps after the card is destroyed are ignored, because getContext returns null
                // once manager has been cleared.
                if (getContext() == null) {
                    return;
                }
                if (view.getTag() != null) {
                    BannerViewOneAdapter.BannerItem item = (BannerViewOneAdapter.BannerItem) view.getTag();
                    // Type 2 slides open linkUrl as an app identifier, with the item's extra data.
                    // All other types open linkUrl as a web page titled with the ad title, or "广告"
                    // when the title is empty. Slides with an empty linkUrl do nothing.
                    if (item.type == 2) {
                        if (!TextUtils.isEmpty(item.linkUrl)) {
                            WebHelper.intent(getContext())
                                    .identifier(item.linkUrl)
                                    .from(From.MAIN)
                                    .userAgent(UserAgentType.AppStore)
                                    .extra(item.extra)
                                    .start();
                        }
                    } else {
                        if (!TextUtils.isEmpty(item.linkUrl)) {
                            if (TextUtils.isEmpty(item.title)) {
                                item.title = "广告";
                            }
                            WebHelper.intent(getContext()).url(item.linkUrl).from(From.WEB).userAgent(UserAgentType.AppStore).title(item.title).start();
                        }
                    }
                }
            });
            bannerAdp.attach(bvMain);

            // A missing or empty cached string is filtered out, so this source then completes with
            // no value and only triggers the render callback.
            Observable<Result<AdPage>> cache = Observable.fromCallable(() -> MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).getString("user_app_ad", ""))
                    .subscribeOn(Schedulers.io())
                    .filter(new Predicate<String>() {
                @Override
                public boolean test(String s) throws Exception {
                    return !TextUtils.isEmpty(s);
                }
            }).map(new Function<String, Result<AdPage>>() {
                @Override
                public Result<AdPage> apply(String s) throws Exception {
                    Type type = new TypeToken<Result<AdPage>>() {
                    }.getType();
                    return new Gson().fromJson(s, type);
                }
            });
            // The cached and fresh sources are subscribed at the same time, and each one that
            // succeeds replaces the adapter list, so whichever result arrives later is what stays
            // on screen.
            handlerBannerData(cache);
            Observable<Result<AdPage>> fresh = MamSdk.restClient().getHomePage()
                    .subscribeOn(Schedulers.io())
                    .compose(new Retry<>())
                    .map(result -> {
                        // The whole Result is written back to the cache before it is passed on, so
                        // the next card creation can show it at once from the cache source.
                        MMKVExtension.Companion.mmkvWithIDcrypt(MucSdk.empId()).putString("user_app_ad", new Gson().toJson(result));
                        return result;
                    });
            handlerBannerData(fresh);
            // Touch events on the banner are handed to the fragment's card_list RecyclerView, and
            // its return value becomes the delegate's result.
            bvMain.setOnTouchEventDelegate(event -> {
                RecyclerView recyclerView = manager.getFragment().getView().findViewById(R.id.card_list);
                return recyclerView.onTouchEvent(event);
            });
        }
    }

    /**
     * Builds a placeholder slide that shows the default banner drawable, centered inside its
     * bounds, with no image URL or link.
     */
    private BannerViewOneAdapter.BannerItem getBannerItem() {
        BannerViewOneAdapter.BannerItem item = new BannerViewOneAdapter.BannerItem();
        item.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        item.backResId = R.drawable.p_app_default_app_banner;
        return item;
    }

    private void handlerBannerData(Observable<Result<AdPage>> adPageObservable) {
        // doOnTerminate fires on both completion and error, so the render callback runs once per
        // source, usually twice per card.
        adPageObservable.observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> cardViewCallBack.onRenderSuccess(this))
                .subscribe(new MapObserver<Result<AdPage>>() {
                    @Override
                    public void onSuccess(Result<AdPage> adPageResult) throws Exception {
                        // When the page disables ads, or the build hides the banner by default,
                        // nothing is refreshed and the adapter keeps its previous slides.
                        if (adPageResult.getData().isAdDisplay() && !BuildConfigHelper.fDefaultHideAppBanner()) {
                            List<AdPage.Advertisement> data = new ArrayList<>();
                            long currentTime = System.currentTimeMillis();
                            for (AdPage.Advertisement ad : adPageResult.getData().getAdList()) {
                                try {
                                    // Start and end are epoch-millisecond strings and both bounds
                                    // are exclusive. With start 1000 and end 5000, an ad is kept
                                    // at 3000 and dropped at 5000. An ad whose times fail to parse
                                    // is skipped.
                                    if (currentTime > Long.parseLong(ad.getStartTime()) && currentTime < Long.parseLong(ad.getEndTime())) {
                                        data.add(ad);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            refreshBanners(data);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        MLog.e(e);
                    }

                    @Override
                    public boolean showToast(Throwable e) {
                        // Returning false keeps failures out of toasts, so the banner simply stays
                        // as it was.
                        return false;
                    }
                });
    }

    /**
     * Each media entry becomes one slide that carries its ad's title, so an ad with three media
     * yields three slides. A null list gives an empty list.
     */
    private List<BannerViewOneAdapter.BannerItem> toBannerItem(List<AdPage.Advertisement> adList) {
        List<BannerViewOneAdapter.BannerItem> bannerItems = new ArrayList<>();
        if (adList == null) {
            return bannerItems;
        }
        for (AdPage.Advertisement ad : adList) {
            for (AdPage.Media media : ad.getMedias()) {
                BannerViewOneAdapter.BannerItem bannerItem = new BannerViewOneAdapter.BannerItem();
                bannerItem.imageUrl = media.getUrl();
                bannerItem.linkUrl = media.getLink();
                bannerItem.type = media.getType();
                bannerItem.title = ad.getTitle();
                bannerItems.add(bannerItem);
            }
        }
        return bannerItems;
    }

    @Override
    public boolean visible() {
        // The card reports itself visible only after at least one slide has been loaded, so it
        // stays hidden while both sources are pending or no ad passed the time filter.
        return !(bannerAdp == null || bannerAdp.getCount() <= 0);
    }

    private void refreshBanners(List<AdPage.Advertisement> adList) {
        List<BannerViewOneAdapter.BannerItem> bannerItems = toBannerItem(adList);
        bannerAdp.setDataList(bannerItems);
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public String name() {
        return cardData.getName();
    }
}
