package com.drarezo.im.log;

import com.drarezo.imfile.api.logger.Level;
import com.drarezo.imfile.api.logger.LogPrinter;
import com.drarezo.log.MLog;

/**
 * Sends the file SDK's log lines to the app log (MLog), which keeps them in the log file.
 */
public class AndroidFileLogPrinter implements LogPrinter {
    @Override
    public void print(String tag, String msg, Level level) {
        String line = tag + " " + msg;
        switch (level) {
            case VERBOSE:
                MLog.v(line);
                break;
            case DEBUG:
                MLog.d(line);
                break;
            case INFO:
                MLog.i(line);
                break;
            case WARNING:
                MLog.w(line);
                break;
            default:
                MLog.e(line);
                break;
        }
    }

    @Override
    public void print(String tag, Throwable throwable) {
        MLog.e(tag, throwable);
    }
}
