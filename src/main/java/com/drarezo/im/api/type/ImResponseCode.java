/*
 * Pairs a string result code with a user-facing message, and predefines shared instances for
 * common outcomes such as success, timeout and being kicked by another client.
 */
package com.drarezo.im.api.type;

import com.drarezo.im.api.utils.ImTextUtils;

public class ImResponseCode {
    /**
     * Success uses code "0", not "1000", and isSuccess compares against this code.
     */
    public static ImResponseCode IM_1000 = new ImResponseCode("0", "成功");     //成功

    public static ImResponseCode IM_1012 = new ImResponseCode("1012", "密码已修改，请重新登录");      //密码已经修改

    public static ImResponseCode IM_1003 = new ImResponseCode("1003", "请求失败");      //请求失败

    public static ImResponseCode IM_1002 = new ImResponseCode("1002", "请求超时");      //请求超时

    public static ImResponseCode IM_1004 = new ImResponseCode("1004", "请求中断");      //请求中断

    public static ImResponseCode IM_UNKNOWN = new ImResponseCode("-1", "未知错误");     //未知错误

    public static ImResponseCode IM_1001 = new ImResponseCode("1001", "连接服务器失败");

    public static ImResponseCode IM_1011 = new ImResponseCode("1011", "被其他终端踢出");


    private final String code;
    private final String msg;

    public ImResponseCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Stores the int as its decimal string, so new ImResponseCode(0, msg) succeeds just like the
     * "0" string form.
     */
    public ImResponseCode(int code, String msg) {
        this.code = String.valueOf(code);
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Compares by code text alone and ignores the message, so two instances with code "0" and
     * different messages both succeed.
     */
    public boolean isSuccess() {
        return ImTextUtils.equals(code, IM_1000.code);
    }


}
