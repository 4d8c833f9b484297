/*
 * Subclassing TypeToken captures IMMessage as a Gson type at runtime; the same in shape as
 * IMMessageTypeToken.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.IMMessage

class ForwardMessageTypeToken : TypeToken<IMMessage>()
