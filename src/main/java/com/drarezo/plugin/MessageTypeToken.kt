/*
 * Gson type token for deserializing JSON into IMMessage instances.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.IMMessage

class MessageTypeToken : TypeToken<IMMessage>()
