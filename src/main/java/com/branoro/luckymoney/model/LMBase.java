/*
 * Common head of every red-packet server answer: code (1 = success, other values are looked up
 * in LMBean's status texts) and msg.
 */
package com.branoro.luckymoney.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class LMBase implements Serializable {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }

    public boolean isSuccess() {
        return code == 1;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
