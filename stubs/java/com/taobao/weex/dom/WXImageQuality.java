// Stand-in for com.taobao.weex.dom.WXImageQuality (Weex SDK).
package com.taobao.weex.dom;

public enum WXImageQuality { ORIGINAL, LOW, NORMAL, HIGH, AUTO }
