package com.drarezo.imfile.api.logger;

/**
 * Where the file SDK's log lines go (FileSDK.setPrinter).
 */
public interface LogPrinter {
    void print(String tag, String msg, Level level);

    void print(String tag, Throwable throwable);
}
