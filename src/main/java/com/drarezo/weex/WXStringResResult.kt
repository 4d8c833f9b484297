package com.drarezo.weex

import com.drarezo.sdk.MxApplication

/**
 * 以字符串资源作为 data 的 Weex 结果
 */
open class WXStringResResult(code: Int = 0, res: Int) : WeexResult(code, "") {
    var data: String = MxApplication.getInstance().getString(res)
}
