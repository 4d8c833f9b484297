// Stand-in for com.taobao.weex.common.WXRenderStrategy (Weex SDK).
package com.taobao.weex.common;

public enum WXRenderStrategy { APPEND_ASYNC, APPEND_ONCE, DATA_RENDER, DATA_RENDER_BINARY, JSON_RENDER }
