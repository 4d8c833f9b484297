/*
 * Payload whose mids is a Set, so each id appears at most once.
 */
package com.drarezo.im.api.model

/**
 * @desc: 消息已读
 */
class ElementMaskAsRead : Element() {

    var scene: String? = null
    var sId: String? = null
    var mids: Set<String>? = null
    var timestamp: Long = 0L
}
