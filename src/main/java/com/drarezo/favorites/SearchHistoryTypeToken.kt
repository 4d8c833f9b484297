/*
 * Lets Gson parse the saved search history as a list of strings.
 */
package com.drarezo.favorites

import com.google.gson.reflect.TypeToken

class SearchHistoryTypeToken : TypeToken<MutableList<String>>() {}
