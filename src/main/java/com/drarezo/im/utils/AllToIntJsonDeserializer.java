package com.drarezo.im.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads an int sent as a number, a decimal or numeric text; anything else gives null.
 */
public class AllToIntJsonDeserializer implements JsonDeserializer<Integer> {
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
