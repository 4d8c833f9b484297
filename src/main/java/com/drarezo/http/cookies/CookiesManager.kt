/*
 * Lets OkHttp and java.net traffic share one cookie jar: cookies are kept in a
 * PersistentCookieStore and each saved cookie is also copied into the Android WebView cookie
 * manager. Set-Cookie headers seen through put are parsed and sent into saveFromResponse, and both
 * loadForRequest and get read from the same store. The constructor registers the object as the
 * process-wide default handler, so only the lazy singleton should be built.
 */
package com.drarezo.http.cookies

import java.net.CookieManager
import java.net.CookieStore
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookiesManager private constructor() : CookieManager(), CookieJar {

    private val cookieStore: PersistentCookieStore = PersistentCookieStore()
    private val webkitCookieManager: android.webkit.CookieManager = android.webkit.CookieManager.getInstance()


    init {
        // Makes java.net clients such as HttpURLConnection call put and get here, so their cookies
        // reach the same store as OkHttp's.
        setDefault(this)
        webkitCookieManager.setAcceptCookie(true)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (cookies.isNotEmpty()) {
            cookies.forEach {
                cookieStore.add(url, it)
                // Copies the cookie into WebView so web pages see the same session.
                webkitCookieManager.setCookie(url.toString(), it.toString()) //sync
            }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore.get(url)
    }

    override fun put(uri: URI?, responseHeaders: MutableMap<String, MutableList<String>>?) {
        if (uri == null) return
        val httpUrl = HttpUrl.parse(uri.toString()) ?: return
        val cookies = ArrayList<Cookie>()

        responseHeaders?.forEach { (key, value) ->
            if (key?.contains("Set-Cookie") == true) {
                value.forEach {
                    val cookie = Cookie.parse(httpUrl, it)
                    cookie?.apply { cookies.add(cookie) }
                }
            }
        }
        // and now add those cookies to our cookie store.
        saveFromResponse(httpUrl, cookies)
    }

    /**
     * Yields one Cookie header listing name=value pairs, e.g. stored a=1 and b=2 give {"Cookie":
     * ["a=1", "b=2"]}, or an empty map when nothing matches.
     */
    override fun get(uri: URI?, requestHeaders: MutableMap<String, MutableList<String>>?): MutableMap<String, MutableList<String>> {
        if (uri == null || requestHeaders == null) {
            throw IllegalArgumentException("Argument is null")
        }
        val httpUrl = HttpUrl.parse(uri.toString()) ?: throw IllegalArgumentException("Argument is null")
        val cookieMap = mutableMapOf<String, MutableList<String>>()
        val cookies = cookieStore.get(httpUrl)
        if (cookies.isEmpty()) {
            return cookieMap
        }

        // Convert Cookies to String
        val cookieStringList = cookies.map { "${it.name()}=${it.value()}" }

        cookieMap.put("Cookie", cookieStringList as MutableList<String>)

        return Collections.unmodifiableMap<String, MutableList<String>>(cookieMap)
    }

    override fun getCookieStore(): CookieStore {
        throw UnsupportedOperationException()
    }

    companion object {
        /**
         * Synchronized lazy init runs the constructor, and its setDefault call, only once under
         * concurrent first access.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CookiesManager()
        }
    }
}
