/*
 * Holds one address-book contact and converts it into a React Native WritableMap for the JS side.
 * Name parts default to empty strings so getFullName and toMap can join or export them without
 * null checks. Postal addresses are built as maps straight from a contacts data Cursor row.
 * FirstNamePinYinUitls reads getFullName and fills the pinyin field.
 */
package com.selrero.contacts;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.List;

public class Contact {

  public String contactId;
  public String givenName = "";
  public String middleName = "";
  public String familyName = "";
  public String prefix = "";
  public String suffix = "";
  public String company = "";
  public String jobTitle = "";
  public String department = "";
  public String displayName;
  public boolean hasPhoto = false;
  public String photoUri;
  public Birthday birthday;
  public List<Item> emails = new ArrayList<>();
  public List<Item> phones = new ArrayList<>();
  public List<PostalAddressItem> postalAddresses = new ArrayList<>();

  // Pinyin of the surname when it has an irregular reading, "~" when the name is empty
  private String firstNamePinYin;
  
  public Contact(String contactId) {
    this.contactId = contactId;

  }
  
  public String getFirstNamePinYin() {
	    return firstNamePinYin;
	  }
  
  public void setFirstNamePinYin(String firstNamePinYin) {
	    this.firstNamePinYin = firstNamePinYin;
	  }

  /**
   * Joins the trimmed parts with no separator, family name before middle and given name. For
   * example, family "Li" and given "Ming" give "LiMing". Returns "" when every part is empty or
   * null, since TextUtils.isEmpty treats null as empty.
   */
  public String getFullName() {
    String fullName = "";
    if (!TextUtils.isEmpty(prefix)) {
      fullName += prefix.trim();
    }
    if (!TextUtils.isEmpty(familyName)) {
      fullName += familyName.trim();
    }
    if (!TextUtils.isEmpty(middleName)) {
      fullName += middleName.trim();
    }
    if (!TextUtils.isEmpty(givenName)) {
      fullName += givenName.trim();
    }
    if (!TextUtils.isEmpty(suffix)) {
      fullName += suffix.trim();
    }
    return fullName;
  }

  /**
   * Label/value pair shared by phones and emails; toMap exports value under "number" for phones
   * and "email" for emails.
   */
  public static class Item {
    public String label;
    public String value;

    public Item(String label, String value) {
      this.label = label;
      this.value = value;
    }
  }

  /**
   * Fields default to 0, and the constructor stores its arguments as given without range checks.
   */
  public static class Birthday {
    public int year = 0;
    public int month = 0;
    public int day = 0;

    public Birthday(int y, int m, int d) {
      year = y;
      month = m;
      day = d;
    }
  }

  public WritableMap toMap() {
    WritableMap map = Arguments.createMap();
    map.putString("recordID", this.contactId);
    // When givenName is empty, displayName is used instead so contacts with only a display name
    // still show one; that value may be null.
    map.putString(
        "givenName", TextUtils.isEmpty(this.givenName) ? this.displayName : this.givenName);
    map.putString("middleName", this.middleName);
    map.putString("familyName", this.familyName);
    map.putString("prefix", this.prefix);
    map.putString("suffix", this.suffix);
    map.putString("company", this.company);
    map.putString("jobTitle", this.jobTitle);
    map.putString("department", this.department);
    map.putBoolean("hasThumbnail", this.hasPhoto);
    // Sends "" rather than null when there is no photo URI.
    map.putString("thumbnailPath", this.photoUri == null ? "" : this.photoUri);
    
    WritableArray phoneNumbers = Arguments.createArray();
    for (Item item : this.phones) {
      WritableMap phone = Arguments.createMap();
      phone.putString("number", item.value);
      phone.putString("label", item.label);
      phoneNumbers.pushMap(phone);
    }
    map.putArray("phoneNumbers", phoneNumbers);

    WritableArray emailAddresses = Arguments.createArray();
    for (Item item : this.emails) {
      WritableMap email = Arguments.createMap();
      email.putString("email", item.value);
      email.putString("label", item.label);
      emailAddresses.pushMap(email);
    }
    map.putArray("emailAddresses", emailAddresses);

    WritableArray postalAddresses = Arguments.createArray();
    for (PostalAddressItem item : this.postalAddresses) {
      // Each address was already converted in the PostalAddressItem constructor, so its map is
      // pushed as it stands.
      postalAddresses.pushMap(item.map);
    }
    map.putArray("postalAddresses", postalAddresses);

    WritableMap b = Arguments.createMap();
    // When birthday is null the "birthday" key is left out entirely rather than set to null, and
    // the empty map b goes unused.
    if (this.birthday != null) {
      b.putInt("year", this.birthday.year);
      b.putInt("month", this.birthday.month);
      b.putInt("day", this.birthday.day);
      map.putMap("birthday", b);
    }

    return map;
  }

  public static class PostalAddressItem {

    public final WritableMap map = Arguments.createMap();

    /**
     * Reads the cursor's current row, so the cursor must already be positioned on a
     * StructuredPostal data row. Both "region" and "state" receive the REGION column.
     */
    public PostalAddressItem(Cursor cursor) {
      map.putString("label", getLabel(cursor));
      putString(cursor, "formattedAddress", CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS);
      putString(cursor, "street", CommonDataKinds.StructuredPostal.STREET);
      putString(cursor, "pobox", CommonDataKinds.StructuredPostal.POBOX);
      putString(cursor, "neighborhood", CommonDataKinds.StructuredPostal.NEIGHBORHOOD);
      putString(cursor, "city", CommonDataKinds.StructuredPostal.CITY);
      putString(cursor, "region", CommonDataKinds.StructuredPostal.REGION);
      putString(cursor, "state", CommonDataKinds.StructuredPostal.REGION);
      putString(cursor, "postCode", CommonDataKinds.StructuredPostal.POSTCODE);
      putString(cursor, "country", CommonDataKinds.StructuredPostal.COUNTRY);
    }

    /**
     * Maps the numeric address type to a label. A custom type uses the row's LABEL column, or ""
     * if that is null. Every other type, including TYPE_OTHER, becomes "other".
     */
    static String getLabel(Cursor cursor) {
      int type = cursor.getInt(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.TYPE));
      switch (type) {
        case CommonDataKinds.StructuredPostal.TYPE_HOME:
          return "home";
        case CommonDataKinds.StructuredPostal.TYPE_WORK:
          return "work";
        case CommonDataKinds.StructuredPostal.TYPE_CUSTOM:
          String label = cursor.getString(cursor.getColumnIndex(CommonDataKinds.StructuredPostal.LABEL));
          return label == null ? "" : label;
        default:
          return "other";
      }
    }

    /**
     * Null or empty columns are left out of the map rather than stored as "", so JS sees a missing
     * key for them.
     */
    private void putString(Cursor cursor, String key, String dataKey) {
      String s = cursor.getString(cursor.getColumnIndex(dataKey));
      if (!TextUtils.isEmpty(s)) {
        map.putString(key, s);
      }
    }
  }
}
