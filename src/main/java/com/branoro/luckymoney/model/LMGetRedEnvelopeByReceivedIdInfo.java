/*
 * Answer of getRedEnvelopeByReceivedId: a page of the packets a user received.
 */
package com.branoro.luckymoney.model;

public class LMGetRedEnvelopeByReceivedIdInfo extends LMListInfo<LMData> {
}
