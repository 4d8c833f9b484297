/*
 * Subclassing TypeToken captures OnlineDocListItem as a Gson type at runtime.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken

internal class ForwardOnlineTypeToken : TypeToken<OnlineDocList.OnlineDocListItem>()
