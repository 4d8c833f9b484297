/*
 * Gson type token for IMMessage, equivalent in type to MessageTypeToken.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.IMMessage

class TransformMessageTypeToken : TypeToken<IMMessage>()
