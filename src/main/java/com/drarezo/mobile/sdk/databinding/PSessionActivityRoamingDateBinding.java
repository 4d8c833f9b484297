/*
 * Binds the roaming date layout, a LinearLayout root holding a CalendarPickerView and a
 * LinearLayout header row. bind finds both by ID and throws a NullPointerException naming the
 * first one absent; otherwise it returns a holder with fixed references.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.squareup.timessquare.CalendarPickerView;

public final class PSessionActivityRoamingDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarPickerView datePickerView;

  /**
   * A LinearLayout separate from the root; it is found by ID, not taken from rootView.
   */
  @NonNull
  public final LinearLayout dayNamesHeaderRow;

  private PSessionActivityRoamingDateBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarPickerView datePickerView, @NonNull LinearLayout dayNamesHeaderRow) {
    this.rootView = rootView;
    this.datePickerView = datePickerView;
    this.dayNamesHeaderRow = dayNamesHeaderRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityRoamingDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityRoamingDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only when asked; attachToParent true
    // with a null parent throws.
    View root = inflater.inflate(R.layout.p_session_activity_roaming_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionActivityRoamingDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The calendar is checked before the header row, so if both are missing the error names
      // date_picker_view.
      id = R.id.date_picker_view;
      CalendarPickerView datePickerView = rootView.findViewById(id);
      if (datePickerView == null) {
        break missingId;
      }

      id = R.id.day_names_header_row;
      LinearLayout dayNamesHeaderRow = rootView.findViewById(id);
      if (dayNamesHeaderRow == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another top element fails here even
      // after both lookups succeed.
      return new PSessionActivityRoamingDateBinding((LinearLayout) rootView, datePickerView,
          dayNamesHeaderRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
