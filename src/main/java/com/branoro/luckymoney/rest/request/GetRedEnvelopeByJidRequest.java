/*
 * A page of the packets a user sent (getRedEnvelopeByJid) or, as GetRedEnvelopeByReceivedIdRequest,
 * received in a year. All fields are strings: LMBean.createTreeMap turns the request into signed form
 * parameters, leaving out empty ones.
 */
package com.branoro.luckymoney.rest.request;

public class GetRedEnvelopeByJidRequest {
    private String jid;
    private String year;
    private String pageIndex;
    private String pageSize;
    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getPageIndex() { return pageIndex; }
    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
    public String getPageSize() { return pageSize; }
    public void setPageSize(String pageSize) { this.pageSize = pageSize; }
}
