package com.drarezo.im.api.events;

import com.drarezo.im.network.file.FileSocketClient;

/**
 * Posted when the connection of a legacy file-server client drops.
 */
public class FileServerConnectFailEvent {
    public final FileSocketClient client;

    public FileServerConnectFailEvent(FileSocketClient client) {
        this.client = client;
    }
}
