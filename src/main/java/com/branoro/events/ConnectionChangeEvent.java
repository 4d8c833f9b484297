package com.branoro.events;

/** The network changed; type is the ConnectivityManager type of the active network, -1 for none. */
public class ConnectionChangeEvent {
    private final int type;

    public ConnectionChangeEvent(int type) {
        this.type = type;
    }

    public int getType() { return type; }
}
