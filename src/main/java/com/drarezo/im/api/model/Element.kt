/*
 * Serializable base payload whose toString renders the runtime object, subclass fields included,
 * as JSON through IMMessage.getGson().
 */
package com.drarezo.im.api.model

import java.io.Serializable

open class Element : Serializable {

    override fun toString(): String = IMMessage.getGson().toJson(this)
}
