// Stand-in for com.baidu.mapapi.search.poi.PoiBoundSearchOption (Baidu search SDK).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {
    public LatLngBounds mBound;
    public String mKeyword;
    public int mPageNum, mPageCapacity = 10, mScope = 1;

    public PoiBoundSearchOption bound(LatLngBounds bound) { mBound = bound; return this; }

    public PoiBoundSearchOption keyword(String keyword) { mKeyword = keyword; return this; }

    public PoiBoundSearchOption pageNum(int pageNum) { mPageNum = pageNum; return this; }

    public PoiBoundSearchOption pageCapacity(int capacity) { mPageCapacity = capacity; return this; }

    public PoiBoundSearchOption scope(int scope) { mScope = scope; return this; }
}
