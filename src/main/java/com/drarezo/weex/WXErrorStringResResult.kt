/*
 * Weex error result whose message is a string resource.
 */
package com.drarezo.weex

class WXErrorStringResResult(res: Int) : WXStringResResult(-1, res)
