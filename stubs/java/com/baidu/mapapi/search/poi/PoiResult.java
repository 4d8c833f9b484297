// Stand-in for com.baidu.mapapi.search.poi.PoiResult (Baidu search SDK).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    List<PoiInfo> pois = new ArrayList<>();
    int currentPageNum, totalPageNum, totalPoiNum;

    public List<PoiInfo> getAllPoi() { return pois; }

    public int getCurrentPageNum() { return currentPageNum; }

    public int getTotalPageNum() { return totalPageNum; }

    public int getTotalPoiNum() { return totalPoiNum; }
}
