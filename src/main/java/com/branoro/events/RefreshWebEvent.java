package com.branoro.events;

/** Web pages should reload. */
public class RefreshWebEvent {
}
