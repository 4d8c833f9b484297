/*
 * Wraps an emoji or sticker as a small JSON object holding a numeric type and a data string, and
 * turns such JSON back into an object. getEmojiInfoStr picks the type from the object's class and
 * stores its value or sticker JSON. getEmoji reads type and data back, matches system and app
 * emoji against Normal.DATA, and parses stickers from their JSON.
 */
package com.branoro.luckymoney.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drarezo.sticker.emojicon.EmojiconHandler;
import com.drarezo.sticker.emojicon.Emoticon;
import com.drarezo.sticker.emojicon.Normal;
import com.drarezo.sticker.emojicon.emoji.Emojicon;
import com.drarezo.sticker.model.Sticker;

/**
 * 表情
 */
public class EmojiInfo {

    public static final int TYPE_SYSTEM_EMOJI = 1;
    public static final int TYPE_APP_CUSTOM = 2;
    public static final int TYPE_STICKER = 3;

    private int type;//类型
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns null for null input or for any class other than the three handled, because type then
     * stays at its default of 0.
     */
    public static String getEmojiInfoStr(Object object) {
        if(object == null){
            return null;
        }
        EmojiInfo info = new EmojiInfo();
        Gson gson = new Gson();

        if (object instanceof Sticker) {
            info.setType(TYPE_STICKER);
            info.setData(((Sticker) object).toJson());
        } else if (object instanceof Emojicon) {
            info.setType(TYPE_SYSTEM_EMOJI);
            info.setData(((Emojicon) object).value());
        } else if (object instanceof EmojiconHandler.QQFace) {
            info.setType(TYPE_APP_CUSTOM);
            info.setData(((EmojiconHandler.QQFace) object).value());
        }

        if(info.getType() == 0){
            return null;
        }

        return gson.toJson(info);
    }

    public static Object getEmoji(String json) {
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(json).getAsJsonObject();
            int type = object.get("type").getAsInt();
            String data = object.get("data").getAsString();
            switch (type) {
                case TYPE_SYSTEM_EMOJI:
                // Both emoji kinds are resolved by matching value against Normal.DATA; if nothing
                // matches, the switch breaks and null is returned.
                case TYPE_APP_CUSTOM:
                    for (Emoticon emoticon : Normal.DATA) {
                        if (TextUtils.equals(data, emoticon.value()))
                            return emoticon;
                    }
                    break;
                case TYPE_STICKER:
                    return Sticker.parseFromJson(data);
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
