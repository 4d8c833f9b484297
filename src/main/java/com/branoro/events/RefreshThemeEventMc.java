package com.branoro.events;

/** The app theme changed: screens rebuild. */
public class RefreshThemeEventMc {
}
