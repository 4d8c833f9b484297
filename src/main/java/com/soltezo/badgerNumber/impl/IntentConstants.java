/*
 * Holds the broadcast action strings for badge count updates: a default action and a second action
 * whose name marks it for Oreo.
 */
package com.soltezo.badgerNumber.impl;

/**
 * Common intent extras and actions used to notify the changes in the Application Badge
 * Counter.
 *
 */
public interface IntentConstants {
    String DEFAULT_INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    String DEFAULT_OREO_INTENT_ACTION = "me.leolin.shortcutbadger.BADGE_COUNT_UPDATE";
}
