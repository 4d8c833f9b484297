// Stand-in for com.baidu.mapapi.map.OverlayOptions (Baidu map SDK): what to add to a map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    Bundle extraInfo;

    abstract Overlay create(BaiduMap map);
}
