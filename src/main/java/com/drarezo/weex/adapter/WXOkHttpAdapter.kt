/*
 * Bridges Weex HTTP requests onto OkHttp. Each call builds a client with a Stetho network
 * interceptor, copies the request's param map into headers, sets the method and body, and then
 * enqueues the call asynchronously. The listener hears of the start and of zero progress before
 * the call goes out. It hears of headers and finish later, from OkHttp's callback thread. A
 * success stores the raw body bytes, an HTTP error stores the status message, and a transport
 * failure reports "-1" as both status and error code.
 */
package com.drarezo.weex.adapter

import android.content.Context
import android.text.TextUtils
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.drarezo.http.core.OkHttpClientFactory
import com.taobao.weex.adapter.IWXHttpAdapter
import com.taobao.weex.common.WXRequest
import com.taobao.weex.common.WXResponse
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http.HttpMethod

class WXOkHttpAdapter(private val context: Context) : IWXHttpAdapter {
    override fun sendRequest(request: WXRequest, listener: IWXHttpAdapter.OnHttpListener?) {
        listener?.onHttpStart()
        val client = OkHttpClientFactory.getBuilder()
                .addNetworkInterceptor(StethoInterceptor())
                .build()
        val headers = Headers.Builder()
        // Every paramMap entry becomes a request header; a null map leaves the request with no
        // headers.
        request.paramMap?.forEach { entry ->
            headers.add(entry.key, entry.value)
        }
        val okRequest = Request.Builder()
                .url(request.url)
                .headers(headers.build())

        // An empty or null method skips this block, so the builder keeps OkHttp's default of GET.
        if (!TextUtils.isEmpty(request.method)) {
            val body = if (request.body != null) {
                // The body string is sent as UTF-8 bytes with no content type attached.
                RequestBody.create(null, request.body.toByteArray())
            } else {
                // Methods that allow a body get an empty one when the request has none.
                if (HttpMethod.permitsRequestBody(request.method)) {
                    RequestBody.create(null, "")
                } else {
                    // GET and HEAD end here, because OkHttp allows no body for them.
                    null
                }
            }
            okRequest.method(request.method, body)
        }

        listener?.onHttpResponseProgress(0)
        // The callbacks run on OkHttp's dispatcher thread, not on the UI thread.
        client.newCall(okRequest.build()).enqueue(object : Callback {
            // There is one WXResponse per call, and whichever callback fires fills it in.
            val response = WXResponse()
            override fun onResponse(call: Call, okResponse: Response) {
                // Upload progress goes straight to 100 only once a response has arrived.
                listener?.onHttpUploadProgress(100)
                listener?.onHeadersReceived(okResponse.code(), okResponse.headers().toMultimap())
                response.statusCode = okResponse.code().toString()
                if (okResponse.isSuccessful()) {
                    // bytes() reads the whole body into memory; a missing body leaves originalData
                    // null.
                    response.originalData = okResponse.body()?.bytes()
                } else {
                    response.errorMsg = okResponse.message()
                    okResponse.body()?.close()
                }
                listener?.onHttpFinish(response)
            }

            override fun onFailure(call: Call, e: IOException) {
                // Setting both codes to "-1" sets a transport failure apart from any real HTTP
                // status.
                response.statusCode = "-1"
                response.errorCode = "-1"
                response.errorMsg = e.message
                listener?.onHttpFinish(response)
            }
        })
    }
}
