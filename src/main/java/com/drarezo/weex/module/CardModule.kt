/*
 * Exposes setViewHeight to Weex scripts on the UI thread; every call answers the optional callback
 * with a success result.
 */
package com.drarezo.weex.module

import com.drarezo.weex.WXSuccessResult
import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback
import com.taobao.weex.common.WXModule

class CardModule : WXModule() {

  @JSMethod(uiThread = true)
  fun setViewHeight(height: Int?, jsCallback: JSCallback?) {
    jsCallback?.invoke(WXSuccessResult())
  }
}
