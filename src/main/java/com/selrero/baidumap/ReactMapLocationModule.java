/* Location helpers of the Baidu map: the time of a location fix in epoch milliseconds. */
package com.selrero.baidumap;

import com.baidu.location.BDLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReactMapLocationModule {
    /** The fix's time ("yyyy-MM-dd HH:mm:ss", local time) in ms since 1970; now when it has none or cannot be read. */
    public static long convertLocationTime(BDLocation location) {
        String time = location == null ? null : location.getTime();
        if (time == null || time.isEmpty()) return System.currentTimeMillis();
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }
}
