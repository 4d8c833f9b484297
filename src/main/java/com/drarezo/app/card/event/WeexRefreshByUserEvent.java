/*
 * Posted when the user pulls to refresh the workplace, so Weex cards reload.
 */
package com.drarezo.app.card.event;

public class WeexRefreshByUserEvent {
}
