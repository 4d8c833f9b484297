package com.drarezo.voice;

/** Answer of the speech-to-text service: {"retCode":"0","retMsg":"...","result":["text", ...]}. */
public class ConvertResult {
    private String retCode;
    private String retMsg;
    private String[] result;

    public boolean isSuccess() {
        return "0".equals(retCode) && result != null && result.length > 0;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String[] getResult() {
        return result;
    }
}
