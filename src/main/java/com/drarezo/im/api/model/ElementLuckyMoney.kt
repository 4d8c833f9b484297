/*
 * Mutable payload that inherits Element's JSON toString; its Int fields start at 0 and its String
 * fields at null until they are set.
 */
package com.drarezo.im.api.model

class ElementLuckyMoney : Element() {
    var lmType: Int = 0
    var receiveId: String? = null
    var rid: Int = 0
    var sendId: String? = null
    var state: Int = 0
    var coverUrl: String? = null
    var bubbleUrl: String? = null
    var message: String? = null
    var reveiveIds:String? = null
    var sendRecordId = 0
}
