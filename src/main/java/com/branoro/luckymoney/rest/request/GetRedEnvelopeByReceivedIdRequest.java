/*
 * A page of the packets a user received in a year: the same fields as GetRedEnvelopeByJidRequest
 * (jid, year, pageIndex, pageSize); LMBean.createTreeMap turns it into signed form parameters.
 */
package com.branoro.luckymoney.rest.request;

public class GetRedEnvelopeByReceivedIdRequest extends GetRedEnvelopeByJidRequest {
}
