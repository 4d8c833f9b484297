/*
 * The service-account lists' name for the shared swipe-row adapter (com.branoro.adapter.MdBaseSwipeAdapter).
 */
package com.branoro.serviceno.adapter;

public abstract class MdBaseSwipeAdapter<T> extends com.branoro.adapter.MdBaseSwipeAdapter<T> {
}
