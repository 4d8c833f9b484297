/*
 * Something that reports unexpected errors to the app's crash/telemetry channel (the Application
 * does; the service-number screens forward to it).
 */
package com.drarezo;

public interface IReport {
    void reportException(Throwable e);
}
