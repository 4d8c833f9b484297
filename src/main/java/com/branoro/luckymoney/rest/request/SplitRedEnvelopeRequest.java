/*
 * Opens (splits) a grabbed packet. All fields are strings: LMBean.createTreeMap turns the request into signed form
 * parameters, leaving out empty ones.
 */
package com.branoro.luckymoney.rest.request;

public class SplitRedEnvelopeRequest {
    private String jid;
    private String rid;
    public String getJid() { return jid; }
    public void setJid(String jid) { this.jid = jid; }
    public String getRid() { return rid; }
    public void setRid(String rid) { this.rid = rid; }
}
