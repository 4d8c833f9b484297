package com.branoro.mika.rest.result

/**
 * A scene the Mika assistant can run: sceneCode names it; invokeWay 1 calls the API at invokeUrl
 * with invokeParams, 2 opens invokeUrl as a web page; msgTemplate is the answer shown in the chat.
 * Params and template may hold ${slot} placeholders.
 */
class MikaScene {
    var sceneCode: String? = null
    var sceneName: String? = null
    var invokeWay: Int = 0
    var invokeUrl: String? = null
    var invokeParams: String? = null
    var msgTemplate: String? = null

    override fun toString(): String =
        "MikaScene(sceneCode=$sceneCode, invokeWay=$invokeWay, invokeUrl=$invokeUrl, invokeParams=$invokeParams)"
}
