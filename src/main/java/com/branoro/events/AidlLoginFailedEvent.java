package com.branoro.events;

/** Login through the AIDL bridge failed. */
public class AidlLoginFailedEvent {
}
