/*
 * Sorts scanned text into the kinds of ParsedResultType (see there for the rules).
 */
package com.branoro.brcode.result;

import android.net.Uri;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResultParser {
    private ResultParser() {
    }

    public static ParsedResult parseResult(Result result) {
        String text = result == null || result.getText() == null ? "" : result.getText().trim();
        if (text.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(text);
                if (text.contains("ServiceNumber")) {
                    return new ParsedResult(ParsedResultType.MXP, text);
                }
                if (json.has("sgCode")) {
                    return new ParsedResult(ParsedResultType.SIGE_JSON, text);
                }
                if (json.has("target") && json.has("action")) {
                    return new ParsedResult(ParsedResultType.MIDEA_JSON, text);
                }
            } catch (JSONException ignored) {
                // not JSON: plain text
            }
            return new ParsedResult(ParsedResultType.TEXT, text);
        }
        if ((text.startsWith("BEGIN:VCARD") || text.startsWith("MECARD:")) && MideaAddressBookParsedResult.hasIdentify(text)) {
            com.google.zxing.client.result.ParsedResult card = com.google.zxing.client.result.ResultParser.parseResult(result);
            if (card instanceof AddressBookParsedResult) {
                return new MideaAddressBookParsedResult(text, (AddressBookParsedResult) card);
            }
        }
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        switch (scheme) {
            case "mc":
                return new MideaParsedResult(ParsedResultType.MIDEA, text);
            case "mcwallet":
                return new MideaParsedResult(ParsedResultType.MIDEA_WALLET, text);
            case "mccloud":
                return new MideaParsedResult(ParsedResultType.MIDEA_CLOUD, text);
            case "http":
            case "https":
            case "ftp":
                if (!TextUtils.isEmpty(uri.getQueryParameter("sgCode"))) {
                    return new ParsedResult(ParsedResultType.SIGE_URL, text);
                }
                if (uri.getQueryParameter("kit_qrcode") != null) {
                    return new ParsedResult(ParsedResultType.MIDEA_KIT_QRCODE, text);
                }
                return new ParsedResult(ParsedResultType.URI, text);
            default:
                return text.matches("(?i)^www\\.[^\\s]+\\.[^\\s]+$") ? new ParsedResult(ParsedResultType.URI, text)
                        : new ParsedResult(ParsedResultType.TEXT, text);
        }
    }
}
