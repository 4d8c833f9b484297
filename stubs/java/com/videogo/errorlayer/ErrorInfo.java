// Stand-in for com.videogo.errorlayer.ErrorInfo (EZOpen SDK, vendor jar + native): why a play failed.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String moduleCode = "", description = "", sulution = "";

    public ErrorInfo(int errorCode, String description) { this.errorCode = errorCode; this.description = description; }
}
