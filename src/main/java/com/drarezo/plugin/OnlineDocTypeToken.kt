/*
 * Gson type token for deserializing JSON into OnlineDocList.OnlineDocListItem.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken

class OnlineDocTypeToken : TypeToken<OnlineDocList.OnlineDocListItem>()
