/*
 * Payload of nullable String ids and names, all null until set, rendered as JSON by Element.
 */
package com.drarezo.im.api.model

class ElementSplitLucyMoney : Element() {

    var uid: String? = null
    var rid: String? = null
    var sid: String? = null
    var splitId: String? = null
    var splitName: String? = null
    var sendToId: String? = null
    var sendToName: String? = null
}
