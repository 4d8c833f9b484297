/*
 * Pushes the signed-in user's session values into the shared Android WebView cookie store for a
 * list of domains, and clears WebView data folders on disk. The domain list comes from the app's
 * system config, or from the configured host when that is empty. The host is reduced to a
 * dot-prefixed parent domain so cookies cover its subdomains. Separately, a static name/value map
 * is kept for other code to fill and read.
 */
package com.drarezo.hybird;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.CookieManager;

import com.drarezo.log.MLog;
import com.drarezo.sdk.MxManager;
import com.drarezo.util.EncodeUtils;
import com.drarezo.util.FileUtils;
import com.drarezo.util.LocaleHelper;
import com.branoro.IApplication;
import com.branoro.web.WebAidlManger;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * desc   : 扩展 cookie 实体
 */
public class CookieExtBean {

    /**
     * Process-wide map shared by every caller. It is not synchronized and is handed out as is by
     * getCookies, so writes made through the returned map are visible here too.
     */
    private final static Map<String, String> extCookies = new HashMap<>();

    public static Map<String, String> getCookies() {
        return extCookies;
    }

    public static void setCookie(String name, String value) {
        extCookies.put(name, value);
    }

    public static void clear() {
        extCookies.clear();
    }


    /**
     * 白名单域名 set cookie
     */
    public static void setCookiesForAcceptedDomain(Context ctx){
        // Any exception, such as a null user record or config, is logged and ends the whole
        // method. Domains after the failing one get no cookies, and flush is skipped.
        try {
            IApplication iApplication= WebAidlManger.getInterface().getIApplication();
            if(iApplication==null){
                return;
            }
            String domains=iApplication.getSysConfigValue("acceptedDomains","domains");
            String [] domainArray;
            if(!TextUtils.isEmpty(domains)){
                domainArray = domains.split(",");
            }else{
                // With no configured list, exactly one domain is used: the host of the configured
                // server, reduced by getDomain.
                domainArray=new String[]{getDomain(Uri.parse(MxManager.config().getHost()).getHost())};
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String domain : domainArray) {
                cookieManager.setCookie(domain, "token=" + iApplication.getAccessToken());
                cookieManager.setCookie(domain, "extraToken=" + iApplication.getExtraToken());
                cookieManager.setCookie(domain, "username=" + iApplication.getLastUid());
                cookieManager.setCookie(domain, "appkey=" + iApplication.getAppkey());
                cookieManager.setCookie(domain, "mx_access_token=" + iApplication.getAccessToken());
                cookieManager.setCookie(domain, "mx_uid=" + iApplication.getLastUid());
                String chineseName = iApplication.getCurrentUser5().getUserInfo().getName();
                String englishName = iApplication.getCurrentUser5().getUserInfo().getNameEn();
                cookieManager.setCookie(domain, "mx_username=" + EncodeUtils.urlEncode(chineseName));
                if (!TextUtils.isEmpty(englishName)) {
                    cookieManager.setCookie(domain, "mx_username_en=" + EncodeUtils.urlEncode(englishName));
                }
                cookieManager.setCookie(domain, "mx_appkey=" + iApplication.getAppkey());
                cookieManager.setCookie(domain, "mx_locale=" + LocaleHelper.getLocale(ctx));
                // App-supplied cookies are written after the fixed ones. A key that repeats a
                // fixed name, such as token, replaces that value for this domain.
                Map<String, String> cookies = iApplication.getCookies();
                Set<String> keys = cookies.keySet();
                for (String key : keys) {
                    cookieManager.setCookie(domain, key + "=" + cookies.get(key));
                }
            }

            // Writes the in-memory cookies to persistent storage so they survive a process
            // restart.
            CookieManager.getInstance().flush();

        } catch (Exception e) {
            MLog.e(e);
        }
    }

    private static String getDomain(String domain) {
        Matcher matcher = Patterns.IP_ADDRESS.matcher(domain);
        if (matcher.find()) {
            return domain;
        }
        String[] split = domain.split("\\.");
        if (split.length > 2) {
            return "." + split[split.length - 2] + "." + split[split.length - 1];
        }
        return "." + domain;
    }

    public static void forceClearWebViewCache(Context context) {
        // getDir prefixes the name with "app_" and creates the folder if it is absent, so its
        // parent is the app's data directory.
        File file = context.getDir("webview", Context.MODE_PRIVATE);
        if (file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile == null || !parentFile.exists())
                return;
            File[] files = parentFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // The prefix match catches the plain app_webview folder and any folder whose
                    // name starts with it.
                    return pathname.getName().startsWith("app_webview");
                }
            });
            if (files == null) {
                return;
            }
            for (File appWebView : files) {
                // Empties each matched folder's contents.
                FileUtils.deleteAllInDir(appWebView);
            }
        }
    }
}
