/*
 * Acts on a parsed scan result for the scan screen: its kind, what to display, and adding a
 * scanned contact card to the phone's contacts.
 */
package com.branoro.brcode.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class ResultHandler {
    protected final Activity activity;
    private final ParsedResult result;

    public ResultHandler(Activity activity, ParsedResult result) {
        this.activity = activity;
        this.result = result;
    }

    public ParsedResultType getType() {
        return result.getType();
    }

    public ParsedResult getResult() {
        return result;
    }

    public CharSequence getDisplayContents() {
        String s = result.getDisplayResult();
        return s == null ? "" : s.replace("\r", "");
    }

    /** Opens the phone's "new contact" screen filled with the card's fields. */
    public void addContact(String[] names, String[] nicknames, String pronunciation, String[] phoneNumbers,
                           String[] phoneTypes, String[] emails, String[] emailTypes, String note,
                           String instantMessenger, String address, String addressType, String org,
                           String title, String[] urls, String birthday, String[] geo) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI)
                .setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        put(intent, ContactsContract.Intents.Insert.NAME, first(names));
        put(intent, ContactsContract.Intents.Insert.PHONETIC_NAME, pronunciation);
        put(intent, ContactsContract.Intents.Insert.PHONE, first(phoneNumbers));
        put(intent, ContactsContract.Intents.Insert.EMAIL, first(emails));
        put(intent, ContactsContract.Intents.Insert.IM_HANDLE, instantMessenger);
        put(intent, ContactsContract.Intents.Insert.POSTAL, address);
        put(intent, ContactsContract.Intents.Insert.COMPANY, org);
        put(intent, ContactsContract.Intents.Insert.JOB_TITLE, title);
        StringBuilder notes = new StringBuilder(note == null ? "" : note);
        if (nicknames != null) {
            for (String n : nicknames) {
                notes.append(notes.length() > 0 ? "\n" : "").append(n);
            }
        }
        if (birthday != null) {
            notes.append(notes.length() > 0 ? "\n" : "").append(birthday);
        }
        if (geo != null && geo.length == 2) {
            notes.append(notes.length() > 0 ? "\n" : "").append(geo[0]).append(',').append(geo[1]);
        }
        put(intent, ContactsContract.Intents.Insert.NOTES, notes.toString());
        if (urls != null && urls.length > 0) {
            ArrayList<ContentValues> data = new ArrayList<>();
            for (String url : urls) {
                ContentValues row = new ContentValues(2);
                row.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
                row.put(ContactsContract.CommonDataKinds.Website.URL, url);
                data.add(row);
            }
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no contacts app
        }
    }

    private static String first(String[] values) {
        return values != null && values.length > 0 ? values[0] : null;
    }

    private static void put(Intent intent, String key, String value) {
        if (value != null && !value.isEmpty()) {
            intent.putExtra(key, value);
        }
    }
}
