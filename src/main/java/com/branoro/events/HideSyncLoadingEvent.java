package com.branoro.events;

/** The org-directory sync ended: hide its progress. */
public class HideSyncLoadingEvent {
}
