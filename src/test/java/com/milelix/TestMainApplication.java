package com.milelix;

/**
 * The app as the tests run it (robolectric.properties): MainApplication, except for MxApplication's
 * crash handler, which ends the process on an exception that no thread catches so that a device
 * starts the app anew. Under Robolectric that process is the test runner's JVM, and ending it loses
 * the results of the whole class; here such an exception is printed, as the JVM's own handler does.
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void setCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
