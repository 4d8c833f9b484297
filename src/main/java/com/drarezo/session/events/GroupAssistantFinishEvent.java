/*
 * Posted when a group assistant (bot) is added or removed for good, so the assistant screens close.
 */
package com.drarezo.session.events;

public class GroupAssistantFinishEvent {
}
