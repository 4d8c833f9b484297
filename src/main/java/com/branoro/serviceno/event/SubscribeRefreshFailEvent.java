/*
 * Loading the subscribed services from the server failed.
 */
package com.branoro.serviceno.event;


public class SubscribeRefreshFailEvent {


    public SubscribeRefreshFailEvent() {
    }


}
