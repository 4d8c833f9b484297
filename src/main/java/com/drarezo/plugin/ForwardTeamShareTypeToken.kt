/*
 * Subclassing TypeToken captures TeamShareFile as a Gson type at runtime.
 */
package com.drarezo.plugin

import com.google.gson.reflect.TypeToken
import com.drarezo.im.api.model.TeamShareFile

internal class ForwardTeamShareTypeToken : TypeToken<TeamShareFile>()
