package com.drarezo.imfile.api;

/**
 * File server addresses the app hands to FileSDK.setupEnv: the legacy v4 TCP server and the v5
 * TCP and HTTP servers.
 */
public interface IMFileEnv {
    String getHostV4();

    int getPortV4();

    String getHostV5();

    int getPortV5();

    String getHttpHostV5();
}
