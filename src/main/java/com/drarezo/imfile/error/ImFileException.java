package com.drarezo.imfile.error;

import com.drarezo.imfile.type.FileCmdType;

/**
 * The file server answered request sq (command cmdType) with an error code.
 */
public class ImFileException extends RuntimeException {

    private final int sq;
    private final FileCmdType cmdType;
    private final int code;

    public ImFileException(int sq, FileCmdType cmdType, int code) {
        super("file request " + sq + " (" + cmdType + ") failed: " + code);
        this.sq = sq;
        this.cmdType = cmdType;
        this.code = code;
    }

    public int getSq() {
        return sq;
    }

    public FileCmdType getCmdType() {
        return cmdType;
    }

    public int getCode() {
        return code;
    }
}
