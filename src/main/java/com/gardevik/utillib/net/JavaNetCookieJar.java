/*
 * Stores OkHttp cookies in the WebView CookieManager and reads them back, so HTTP calls and
 * WebViews share one cookie store keyed by host. saveFromResponse writes each cookie's full
 * Set-Cookie form under the URL's host and then persists the store. loadForRequest parses that
 * host's stored pairs back into Cookie objects.
 */
package com.gardevik.utillib.net;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.gardevik.utillib.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class JavaNetCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        //创建 CookieSyncManager 实例
        CookieSyncManager.createInstance(Utils.getApp().getBaseContext());

        //创建 CookieManager，保存和读取 cookie
        CookieManager cookieManager = CookieManager.getInstance();



        //setCookie 设置 cookie
        for (Cookie c : cookies) {
            cookieManager.setCookie(url.host(), c.toString());
        }

        //android  api >= 21  cookieManager.flush()  api < 21 CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // flush exists only from API 21; older versions persist through CookieSyncManager,
            // whose instance is created at the top of this method.
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {

        List<Cookie> cookies = new ArrayList<>();
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            //getCookie 获取 cookie
            String cookie = cookieManager.getCookie(url.host());
            if (TextUtils.isEmpty(cookie)) {
                return Collections.emptyList();
            }
            // getCookie joins pairs with "; ", e.g. "a=1; t=x=y" gives "a=1" and "t=x=y", which
            // become cookies a and t with value "x=y".
            String[] datas = cookie.split("; ");
            for (String s : datas) {
                if (!TextUtils.isEmpty(s)) {
                    // 只在第一个 '=' 处拆分，保留值中的 '='
                    String[] ss = s.split("=", 2);
                    if (ss.length < 2) {
                        continue;
                    }
                    // Path, expiry and flags are not in the string getCookie returns, so rebuilt
                    // cookies keep the Builder's defaults for them.
                    cookies.add(new Cookie.Builder().name(ss[0]).value(ss[1]).domain(url.host()).build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(cookies);
    }
}
