/*
 * Answer of packRedEnvelope and getRedEnvelope: the packet.
 */
package com.branoro.luckymoney.model;

public class LMRedEnvelopeInfo extends LMObjectInfo<LMData> {
}
