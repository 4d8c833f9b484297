/*
 * Gson type token for deserializing JSON into TeamShareFile instances.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.TeamShareFile

class TeamShareTypeToken : TypeToken<TeamShareFile>()
