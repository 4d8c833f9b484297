// Stand-in for com.baidu.mapapi.search.poi.PoiCitySearchOption (Baidu search SDK).
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {
    public String mCity, mKeyword;
    public int mPageNum, mPageCapacity = 10, mScope = 1;
    public boolean mIsCityLimit = true;

    public PoiCitySearchOption city(String city) { mCity = city; return this; }

    public PoiCitySearchOption keyword(String keyword) { mKeyword = keyword; return this; }

    public PoiCitySearchOption pageNum(int pageNum) { mPageNum = pageNum; return this; }

    public PoiCitySearchOption pageCapacity(int capacity) { mPageCapacity = capacity; return this; }

    public PoiCitySearchOption scope(int scope) { mScope = scope; return this; }

    public PoiCitySearchOption cityLimit(boolean limit) { mIsCityLimit = limit; return this; }
}
