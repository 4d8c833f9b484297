/* Play-window events for the live-view screens: a status code (e.g. preview started or stopped) and the window it concerns. */
package com.gardevik.playlib.view;

public interface ViewCallBack {
    void onMessageCallback(int what, int windowSerial);
}
