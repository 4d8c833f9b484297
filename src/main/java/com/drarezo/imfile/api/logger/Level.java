package com.drarezo.imfile.api.logger;

/**
 * Log levels of the file SDK, lowest first.
 */
public enum Level {
    VERBOSE, DEBUG, INFO, WARNING, ERROR
}
