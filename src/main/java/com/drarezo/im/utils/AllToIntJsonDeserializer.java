package com.drarezo.im.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Reads an int sent as a number, a decimal or numeric text; anything else gives null. Writes it as
 * a plain number (Gson would otherwise write the annotated Integer field by reflection).
 */
public class AllToIntJsonDeserializer implements JsonDeserializer<Integer>, JsonSerializer<Integer> {
    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonPrimitive()) {
            return null;
        }
        try {
            return (int) Double.parseDouble(json.getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
