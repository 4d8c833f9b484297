/*
 * Answer data of redpackPay: the wallet's pay page url and its parameters.
 */
package com.branoro.luckymoney.model;

import java.io.Serializable;

public class LMPayResult implements Serializable {
    private String url;
    private String param;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getParam() { return param; }
    public void setParam(String param) { this.param = param; }
}
