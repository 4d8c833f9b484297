package com.milelix;

import java.util.Properties;

import stubs.server.LocalBackend;

/** Starts the local backend on free ports and points the app's settings at them. */
public final class Backend {
    private Backend() {
    }

    public static LocalBackend start() throws Exception {
        LocalBackend backend = new LocalBackend().start(0, 0, 0);
        Properties settings = LocalBackend.settings();
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key);
            if (value.contains("127.0.0.1:18080")) {
                System.setProperty(key, value.replace("127.0.0.1:18080", "127.0.0.1:" + backend.restPort()));
            }
        }
        System.setProperty("im_msg_port", String.valueOf(backend.imPort()));
        System.setProperty("im_file_port", String.valueOf(backend.filePort()));
        System.setProperty("im_file_v5_port", String.valueOf(backend.filePort()));
        return backend;
    }
}
