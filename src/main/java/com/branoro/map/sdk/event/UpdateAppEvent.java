package com.branoro.map.sdk.event;

/** A new version of the app is available. */
public class UpdateAppEvent {
}
