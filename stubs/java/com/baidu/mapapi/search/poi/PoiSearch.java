// Stand-in for com.baidu.mapapi.search.poi.PoiSearch (Baidu search SDK, online service): with no map service here every search answers "not found", asynchronously.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    public static PoiSearch newInstance() { return new PoiSearch(); }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) { this.listener = listener; }

    public boolean searchInCity(PoiCitySearchOption option) { return answer(option != null ? option.mPageNum : 0); }

    public boolean searchNearby(PoiNearbySearchOption option) { return answer(option != null ? option.mPageNum : 0); }

    public boolean searchInBound(PoiBoundSearchOption option) { return answer(option != null ? option.mPageNum : 0); }

    private boolean answer(int page) {
        if (destroyed || listener == null) return false;
        final OnGetPoiSearchResultListener l = listener;
        final PoiResult r = new PoiResult();
        r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        r.currentPageNum = page;
        new Handler(Looper.getMainLooper()).post(() -> { if (!destroyed) l.onGetPoiResult(r); });
        return true;
    }

    public void destroy() { destroyed = true; listener = null; }
}
