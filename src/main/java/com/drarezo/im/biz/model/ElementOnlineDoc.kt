/*
 * File element for an online document, adding its id, sender details, edit URL and creation time.
 * The copying constructor takes only the base file fields, so the online-doc fields keep their
 * null and zero defaults.
 */
package com.drarezo.im.biz.model

import com.drarezo.im.model.IMElementFile

class ElementOnlineDoc : IMElementFile {
    var onlineFileId: String? = null
    var fromId: String? = null
    var fromName: String? = null
    var fromAppKey: String? = null
    var editUrl: String? = null
    var createFileTime = 0L

    constructor() {
    }

    constructor(element: IMElementFile) : super() {
        fName = element.fName
        fileKey = element.fileKey
        fSize = element.fSize
        protocol = element.protocol
        bucketId=element.bucketId
        appId = element.appId
        _id = element._id
    }
}
