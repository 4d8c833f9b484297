/*
 * Holds the status fields shared by server replies; getErrorMsg falls back to message when
 * errorMsg is null or empty.
 */
package com.gardevik.utillib.net;

import android.text.TextUtils;

public class BaseResultModel {
    public String errorCode;
    public String message;
    public String errorMsg;
    public Boolean success;

    public String getErrorMsg(){
        if(TextUtils.isEmpty(errorMsg)){
            return message;
        }
        return errorMsg;
    }
}
