/*
 * Answer of getRedEnvelopeByJid: a page of the packets a user sent.
 */
package com.branoro.luckymoney.model;

public class LMGetRedEnvelopeByJidInfo extends LMListInfo<LMData> {
}
