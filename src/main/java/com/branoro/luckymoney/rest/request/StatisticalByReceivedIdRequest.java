/*
 * Totals of the packets a user received in a year. All fields are strings: LMBean.createTreeMap turns the request into signed form
 * parameters, leaving out empty ones.
 */
package com.branoro.luckymoney.rest.request;

public class StatisticalByReceivedIdRequest {
    private String jid;
    private String year;
    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
}
