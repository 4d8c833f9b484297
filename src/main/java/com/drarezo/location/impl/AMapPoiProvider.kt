/*
 * Adapts AMap POI search to the app's PoiProvider. Each poiSearch builds a keyword and city query
 * with a page size and page number, then starts an asynchronous search that calls back into this
 * object. Both callbacks wrap the results as AMapPoiItem lists and pass them, with the error code,
 * to the most recent listener. The service language is set once, at construction, from the app
 * locale.
 */
package com.drarezo.location.impl

import android.content.Context
import com.amap.api.services.core.PoiItem
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.drarezo.location.PoiProvider
import com.drarezo.location.PoiSearchListener
import com.drarezo.util.LocaleHelper
import java.util.Locale

/**
 *
 * @desc 高德POI搜索
 *
 */
class AMapPoiProvider(private val context: Context) : PoiProvider, PoiSearch.OnPoiSearchListener {
    /**
     * Holds only the last listener given to poiSearch, so a search still running reports to the
     * newer listener, and nothing is reported after onDestroy.
     */
    private var mPoiSearchListener: PoiSearchListener? = null

    init {
        // Only a locale equal to Locale.SIMPLIFIED_CHINESE selects "zh-CN"; for example, zh_TW
        // falls back to "en".
        ServiceSettings.getInstance().language =
            if (LocaleHelper.getLocale(context) == Locale.SIMPLIFIED_CHINESE) "zh-CN" else "en"
    }

    override fun poiSearch(
        keyword: String?, pageSize: Int, currentPage: Int, latitude: Double,
        longitude: Double, cityCode: String?, listener: PoiSearchListener
    ) {
        mPoiSearchListener = listener
        ServiceSettings.getInstance().language
        val poiSearch = PoiSearch(context, PoiSearch.Query(keyword, null, cityCode).apply {
            this.pageSize = pageSize
            pageNum = currentPage//页码
        })
        poiSearch.setOnPoiSearchListener(this)
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, errorCode: Int) {
        val poiItems = ArrayList<AMapPoiItem>()
        // A null item still yields a callback, with an empty list and the error code.
        poiItem?.let { poiItems.add(AMapPoiItem(it)) }
        mPoiSearchListener?.onPoiSearched(poiItems, errorCode)
    }

    override fun onPoiSearched(pageResult: PoiResult?, errorCode: Int) {
        val poiItems = ArrayList<AMapPoiItem>()
        // A null page result is reported the same way, as an empty list.
        pageResult?.let { result -> result.pois.forEach { poiItem -> poiItems.add(AMapPoiItem(poiItem)) } }
        mPoiSearchListener?.onPoiSearched(poiItems, errorCode)
    }

    override fun onDestroy() {
        mPoiSearchListener = null
    }
}
