package com.drarezo.im.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
 * Turns a message body (type, subType, raw body text) into the object IMMessage.getBodyElement
 * returns. MIMClient.Builder.converterFactory installs the app's factory.
 */
public interface Converter {

    abstract class Factory {
        /**
         * Base conversion: a JSON body becomes its JsonElement (objects and arrays), any other
         * body stays the text itself; null stays null.
         */
        public Object msgBodyConverter(int type, int subType, String body) {
            if (body == null) {
                return null;
            }
            String trimmed = body.trim();
            if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
                try {
                    JsonElement element = JsonParser.parseString(trimmed);
                    if (element.isJsonObject() || element.isJsonArray()) {
                        return element;
                    }
                } catch (JsonSyntaxException ignore) {
                    // not JSON after all: keep the text
                }
            }
            return body;
        }
    }
}
