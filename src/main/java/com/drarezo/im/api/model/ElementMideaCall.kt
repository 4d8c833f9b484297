/*
 * Payload in which every field is a nullable String that starts at null, even groupCall and the
 * two jid array fields; Element's toString renders the object as JSON.
 */
package com.drarezo.im.api.model

class ElementMideaCall : Element() {
    var describe: String? = null
    var messageType: String? = null
    var sendTime: String? = null
    var sendId: String? = null
    var groupCall: String? = null
    var conferenceId: String? = null
    var groupName: String? = null
    var groupJid: String? = null
    var addJidArray: String? = null
    var callJidArray: String? = null
    var peerJid: String? = null
    var toJid: String? = null
}
