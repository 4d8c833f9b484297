package com.branoro.rest.result;

/** One entry of the server list: a code (e.g. file server name) and its address. */
public class MucServerResult {
    private String code;
    private String value;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
