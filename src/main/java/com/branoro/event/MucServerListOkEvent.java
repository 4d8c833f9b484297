package com.branoro.event;

/** The server list (IM/file hosts) is known. */
public class MucServerListOkEvent {
}
