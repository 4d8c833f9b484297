/*
 * Posted when the main progress web view finished, answering the pending web plugin callback.
 */
package com.drarezo.app.event;

public class MainProgressWebViewEvent {
}
