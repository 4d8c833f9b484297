/*
 * Answer of the push server's "bind" call: status 0 is success, otherwise msg says why.
 */
package com.drarezo.sinoocean.push;

public class PushBindResult {
    private int status;
    private String msg;

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }
}
