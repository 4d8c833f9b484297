/*
 * Caches the start-page advertisement. refreshStartAdvertisement fetches the ad list, downloads
 * the first image through Glide, and stores its URL, link, title, time window, stay duration and
 * skip flag in the default McPreferences. The splash screen reads these through the static
 * getters. inExpriedTime decides whether to show the ad from the stored window plus a once-per-day
 * marker, which setCurrentAdShowEveryday writes after the ad is shown. An empty server response
 * clears the stored fields, so no ad qualifies.
 */
package com.branoro.bean;

import android.content.Context;
import android.text.TextUtils;

import com.drarezo.base.McLifecycleProvider;
import com.drarezo.http.result.Result;
import com.drarezo.log.MLog;
import com.drarezo.mam.MamSdk;
import com.drarezo.muc.rx.Retry;
import com.drarezo.util.McPreferences;
import com.branoro.commonui.util.MD5Util;
import com.branoro.glide.GlideApp;
import com.branoro.map.sdk.model.AdPage;
import com.branoro.map.sdk.rest.result.MapObserver;

import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

/**
 * 启动页广告
 */
public class SplashAdBean {
    private static final String CURRENT_AD_URL = "current_ad_url";
    private static final String CURRENT_EXPIRED_TIME = "current_expired_time";
    private static final String CURRENT_START_TIME = "current_start_time";
    private static final String CURRENT_STAY_DURATION = "current_stay_duration";
    private static final String CURRENT_AD_LINK = "current_ad_link";
    private static final String CURRENT_AD_TITLE = "current_ad_title";
    private static final String CURRENT_AD_SKIP = "current_ad_skip";
    /**
     * Holds today's day string joined to the MD5 of the URL of the ad last marked as shown.
     */
    private static final String CURRENT_AD_SHOW_EVERYDAY = "current_ad_show_everyday";

    public static void refreshStartAdvertisement(final McLifecycleProvider provider) {
        // The request runs on the io thread through Retry and is bound to the provider's
        // lifecycle.
        MamSdk.restClient().getStartPage()
                .subscribeOn(Schedulers.io())
                .compose(new Retry<>())
                .compose(provider.bindToLifecycle())
                .subscribe(new MapObserver<Result<List<AdPage.Advertisement>>>() {
                    @Override
                    public void onSuccess(Result<List<AdPage.Advertisement>> response) throws Exception {
                        // Null or empty data resets every ad field. With start and end both 0,
                        // inExpriedTime returns false, so nothing is shown. The show-everyday
                        // marker is left as it was.
                        if (response.getData() == null || response.getData().size() == 0) {
                            McPreferences.Companion.getDefault().putString(CURRENT_AD_URL, null);
                            McPreferences.Companion.getDefault().putString(CURRENT_AD_TITLE,null);
                            McPreferences.Companion.getDefault().putString(CURRENT_AD_LINK, null);
                            McPreferences.Companion.getDefault().putLong(CURRENT_START_TIME, 0);
                            McPreferences.Companion.getDefault().putInt(CURRENT_STAY_DURATION, 0);
                            McPreferences.Companion.getDefault().putBoolean(CURRENT_AD_SKIP, false);
                            McPreferences.Companion.getDefault().putLong(CURRENT_EXPIRED_TIME, 0);
                            return;
                        }
                        // Only the first advertisement and its first media item are used. An ad
                        // with no media leaves the previously stored ad untouched.
                        AdPage.Advertisement advertisement = response.getData().get(0);
                        if (advertisement != null) {
                            if (advertisement.getMedias() != null && advertisement.getMedias().size() > 0) {
                                AdPage.Media media = advertisement.getMedias().get(0);
                                // 下载图片
                                GlideApp.with(provider.getContext().getApplicationContext())
                                        .asFile()
                                        .load(media.getUrl())
                                        .submit()
                                        .get();

                                // The get() above blocks this io thread until Glide has fetched
                                // the file, so the ad is recorded only after its image is loaded.
                                // If the download throws, these writes are skipped.
                                McPreferences.Companion.getDefault().putString(CURRENT_AD_TITLE, advertisement.getTitle());
                                McPreferences.Companion.getDefault().putString(CURRENT_AD_URL, media.getUrl());
                                McPreferences.Companion.getDefault().putString(CURRENT_AD_LINK, media.getLink());
                                // Start and end arrive as strings and are parsed to longs, which
                                // inExpriedTime compares with System.currentTimeMillis().
                                McPreferences.Companion.getDefault().putLong(CURRENT_START_TIME, Long.parseLong(advertisement.getStartTime()));
                                McPreferences.Companion.getDefault().putInt(CURRENT_STAY_DURATION, advertisement.getStayDuration());
                                McPreferences.Companion.getDefault().putBoolean(CURRENT_AD_SKIP, advertisement.isJump());
                                McPreferences.Companion.getDefault().putLong(CURRENT_EXPIRED_TIME, Long.parseLong(advertisement.getEndTime()));
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e(throwable);
                    }

                    @Override
                    public boolean showToast(Throwable t) {
                        return false;
                    }
                });
    }

    private static long startTime() {
        return McPreferences.Companion.getDefault().getLong(CURRENT_START_TIME, 0);
    }

    private static long endTime() {
        return McPreferences.Companion.getDefault().getLong(CURRENT_EXPIRED_TIME, 0);
    }

    /**
     * Joins year, zero-based month and day-of-year with no separators. The result is only compared
     * for equality in isShownToday, so it need not be parseable.
     */
    private static String getCurrentDay(){
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        return String.valueOf(year) + String.valueOf(month) + String.valueOf(day);
    }

    private static boolean isShownToday() {
        // True when the stored marker equals today's string plus "-" plus the MD5 of the current
        // URL, so a new ad URL counts as not shown even on the same day.
        return TextUtils.equals(
                McPreferences.Companion.getDefault().getString(CURRENT_AD_SHOW_EVERYDAY, null),
                getCurrentDay() + "-" + MD5Util.getMd5(url()));
    }

    public static boolean inExpriedTime() {
        // True only when now lies strictly between the stored start and end and the current ad has
        // not been marked today. With nothing stored, both times are 0 and the result is false.
        long current = System.currentTimeMillis();
        return startTime() < current && current < endTime() && !isShownToday();
    }

    public static int duration() {
        return McPreferences.Companion.getDefault().getInt(CURRENT_STAY_DURATION, 0);
    }

    public static boolean canSkip() {
        return McPreferences.Companion.getDefault().getBoolean(CURRENT_AD_SKIP, false);
    }

    public static void setCurrentAdShowEveryday() {
        // Writes today's marker for the stored URL. With no URL nothing is written, so
        // isShownToday keeps its old answer.
        String url = url();
        if (!TextUtils.isEmpty(url)) {
            McPreferences.Companion.getDefault().putString(CURRENT_AD_SHOW_EVERYDAY, getCurrentDay() + "-" + MD5Util.getMd5(url));
        }
    }

    public static String url() {
        return McPreferences.Companion.getDefault().getString(CURRENT_AD_URL, null);
    }

    public static String link() {
        return McPreferences.Companion.getDefault().getString(CURRENT_AD_LINK, null);
    }

    public static String title() {
        return McPreferences.Companion.getDefault().getString(CURRENT_AD_TITLE, null);
    }

}
