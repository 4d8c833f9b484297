/*
 * A contact card (vCard or MECARD) read by zxing, plus its X-IDENTIFY field, which names the
 * app user or group the card stands for.
 */
package com.branoro.brcode.result;

import com.google.zxing.client.result.AddressBookParsedResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MideaAddressBookParsedResult extends ParsedResult {
    private static final Pattern X_IDENTIFY = Pattern.compile("X-IDENTIFY[^:]*:([^\\r\\n;]*)", Pattern.CASE_INSENSITIVE);
    private final AddressBookParsedResult card;
    private final String xIdentify;

    public MideaAddressBookParsedResult(String text, AddressBookParsedResult card) {
        super(ParsedResultType.MIDEA_ADDRESS_BOOK, text);
        this.card = card;
        Matcher m = X_IDENTIFY.matcher(text);
        xIdentify = m.find() ? m.group(1).trim() : "";
    }

    static boolean hasIdentify(String text) {
        return X_IDENTIFY.matcher(text).find();
    }

    public String getXIdentify() { return xIdentify; }
    public String[] getNames() { return card.getNames(); }
    public String[] getNicknames() { return card.getNicknames(); }
    public String getPronunciation() { return card.getPronunciation(); }
    public String[] getPhoneNumbers() { return card.getPhoneNumbers(); }
    public String[] getPhoneTypes() { return card.getPhoneTypes(); }
    public String[] getEmails() { return card.getEmails(); }
    public String[] getEmailTypes() { return card.getEmailTypes(); }
    public String getNote() { return card.getNote(); }
    public String getInstantMessenger() { return card.getInstantMessenger(); }
    public String[] getAddresses() { return card.getAddresses(); }
    public String[] getAddressTypes() { return card.getAddressTypes(); }
    public String getOrg() { return card.getOrg(); }
    public String getTitle() { return card.getTitle(); }
    public String[] getURLs() { return card.getURLs(); }
    public String getBirthday() { return card.getBirthday(); }
    public String[] getGeo() { return card.getGeo(); }

    @Override
    public String getDisplayResult() {
        return card.getDisplayResult();
    }
}
