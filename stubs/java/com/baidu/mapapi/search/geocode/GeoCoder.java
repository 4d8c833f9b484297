// Stand-in for com.baidu.mapapi.search.geocode.GeoCoder (Baidu search SDK, online service): with no map service here, answers "not found" asynchronously (a reverse lookup keeps the asked point).
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || listener == null) return false;
        final OnGetGeoCoderResultListener l = listener;
        final GeoCodeResult r = new GeoCodeResult();
        r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        r.address = option == null ? null : option.mAddress;
        main.post(() -> { if (!destroyed) l.onGetGeoCodeResult(r); });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || listener == null) return false;
        final OnGetGeoCoderResultListener l = listener;
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        r.location = option == null ? null : option.mLocation;
        main.post(() -> { if (!destroyed) l.onGetReverseGeoCodeResult(r); });
        return true;
    }

    public void destroy() { destroyed = true; listener = null; }
}
