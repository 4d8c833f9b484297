package com.drarezo.biz.model;

/** One system setting that getSysConfigOtherByCode returns for a code: the code and its value. */
public class SysConfig {
    private String code;
    private String value;

    public String getCode() { return code; }
    public String getValue() { return value; }
}
