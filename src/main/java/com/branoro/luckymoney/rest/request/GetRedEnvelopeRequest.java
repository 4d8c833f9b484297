/*
 * One red packet with a page of its receipts. All fields are strings: LMBean.createTreeMap turns the request into signed form
 * parameters, leaving out empty ones.
 */
package com.branoro.luckymoney.rest.request;

public class GetRedEnvelopeRequest {
    private String jid;
    private String rid;
    private String dtlPageIndex;
    private String dtlPageSize;
    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
    public String getDtlPageIndex() { return dtlPageIndex; }
    public void setDtlPageIndex(String dtlPageIndex) { this.dtlPageIndex = dtlPageIndex; }
    public String getDtlPageSize() { return dtlPageSize; }
    public void setDtlPageSize(String dtlPageSize) { this.dtlPageSize = dtlPageSize; }
}
