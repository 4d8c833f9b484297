/*
 * Reads a locale map that the server sends either as a JSON object or as a string holding one.
 */
package com.drarezo.sticker.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class StickerLocaleJsonDeserializer implements JsonDeserializer<StickerLocaleMap> {
    @Override
    public StickerLocaleMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            return StickerLocaleMap.fromJson(json.getAsString());
        }
        return StickerLocaleMap.fromJson(json.toString());
    }
}
