/*
 * Kinds of scanned content that the scan screen treats differently.
 */
package com.branoro.brcode.result;

public enum ParsedResultType {
    /** vCard/MECARD with an X-IDENTIFY field "version#type#id#appKey" (a user or group card). */
    MIDEA_ADDRESS_BOOK,
    /** mc://open?option=..&key=value: opens a web module (option "ow", module id w_id). */
    MIDEA,
    MIDEA_WALLET,
    MIDEA_CLOUD,
    /** JSON naming a service number ("ServiceNumber"). */
    MXP,
    /** JSON with target and action (scan login, open a web module). */
    MIDEA_JSON,
    /** JSON or link carrying an sgCode. */
    SIGE_JSON,
    SIGE_URL,
    /** Link carrying kit_qrcode: returned to pages as is. */
    MIDEA_KIT_QRCODE,
    URI,
    TEXT
}
