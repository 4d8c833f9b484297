/*
 * Three front-light settings, with a reader that turns a stored preference string into one of
 * them.
 */
package com.selrero.chooseimage.zxing.camera;

import android.content.SharedPreferences;

public enum FrontLightMode {

  ON,
  AUTO,
  OFF;

  private static FrontLightMode parse(String modeString) {
    // Null maps to OFF; any other string must match a constant name exactly, or valueOf throws.
    return modeString == null ? OFF : valueOf(modeString);
  }

      public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
          // Falls back to the name of OFF when the key is absent.
          return parse(sharedPrefs.getString("preferences_front_light_mode", OFF.toString()));
      }

}
