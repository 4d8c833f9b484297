/*
 * A list of IMMessage whose toString serializes the whole list as a JSON array.
 */
package com.drarezo.im.api.model

import java.util.ArrayList

class ElementMergeMsg : ArrayList<IMMessage>() {

    override fun toString(): String = IMMessage.getGson().toJson(this)
}
