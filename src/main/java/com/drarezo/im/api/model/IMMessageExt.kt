package com.drarezo.im.api.model

/**
 * Kotlin access to the converted body (IMMessage.getBodyElement is generic, so Kotlin makes no
 * property of it): `msg.bodyElement` with `import com.drarezo.im.api.model.bodyElement`.
 */
val IMMessage.bodyElement: Any?
    get() = getBodyElement<Any>()
