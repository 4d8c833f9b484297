/*
 * Carries no data; only its type distinguishes it as an event.
 */
package com.drarezo.sinoocean.newchoose;

public class ChooseActivityFinishEvent {
}
