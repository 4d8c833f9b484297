/*
 * Posted when a group assistant (bot) changed, so the assistant lists and group settings reload.
 */
package com.drarezo.session.events;

public class GroupAssistantRefreshEvent {
}
