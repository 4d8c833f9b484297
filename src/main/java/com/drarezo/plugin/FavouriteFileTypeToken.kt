/*
 * Subclassing TypeToken captures IMMessage as a Gson type at runtime.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.IMMessage

internal class FavouriteFileTypeToken : TypeToken<IMMessage>()
