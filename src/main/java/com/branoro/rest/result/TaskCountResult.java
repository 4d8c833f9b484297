package com.branoro.rest.result;

/** Answer of a module's task-count url: {"data": {"count": "3"}}. */
public class TaskCountResult {
    private Data data;
    private int code;
    private String msg;

    public Data getData() { return data; }
    public void setData(Data data) { this.data = data; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public static class Data {
    private String count;

    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    }
}
