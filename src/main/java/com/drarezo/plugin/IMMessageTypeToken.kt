/*
 * Captures the IMMessage type so Gson can deserialize JSON into it.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.IMMessage

class IMMessageTypeToken : TypeToken<IMMessage>() {
}
