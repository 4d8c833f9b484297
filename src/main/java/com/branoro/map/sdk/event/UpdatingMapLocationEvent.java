package com.branoro.map.sdk.event;

/** A continuous location update for web pages, as JSON text. */
public class UpdatingMapLocationEvent {
    private final String jsonObject;

    public UpdatingMapLocationEvent(String jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getJsonObject() { return jsonObject; }
}
