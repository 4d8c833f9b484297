/*
 * Holds direct references to the views of a call-record row: a RelativeLayout root with three
 * images, three text views and a name container. inflate builds the row from its layout and hands
 * it to bind. bind resolves each child by id in a fixed order and stops at the first one not
 * found. The resulting binding keeps these references in final fields, so callers fill the row
 * through its public fields.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewAdapterCallRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView callIcon;

  @NonNull
  public final RelativeLayout callRelayout;

  @NonNull
  public final TextView callState;

  @NonNull
  public final TextView datetime;

  @NonNull
  public final ImageView head;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final ImageView state;

  private ViewAdapterCallRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView callIcon, @NonNull RelativeLayout callRelayout,
      @NonNull TextView callState, @NonNull TextView datetime, @NonNull ImageView head,
      @NonNull TextView name, @NonNull LinearLayout nameLayout, @NonNull ImageView state) {
    this.rootView = rootView;
    this.callIcon = callIcon;
    this.callRelayout = callRelayout;
    this.callState = callState;
    this.datetime = datetime;
    this.head = head;
    this.name = name;
    this.nameLayout = nameLayout;
    this.state = state;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdapterCallRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdapterCallRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still applies the parent's layout params. Attaching is
    // done by hand so that bind receives the inflated root rather than the parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_adapter_call_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdapterCallRecordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups run in declaration order, and the first absent view ends the block. For example,
      // if both name and state are missing, the error names only name.
      id = R.id.call_icon;
      ImageView callIcon = rootView.findViewById(id);
      if (callIcon == null) {
        break missingId;
      }

      // callRelayout is not looked up by id: it is the root itself, so callRelayout and getRoot()
      // return the same view object.
      RelativeLayout callRelayout = (RelativeLayout) rootView;

      id = R.id.call_state;
      TextView callState = rootView.findViewById(id);
      if (callState == null) {
        break missingId;
      }

      id = R.id.datetime;
      TextView datetime = rootView.findViewById(id);
      if (datetime == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = rootView.findViewById(id);
      if (head == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.state;
      ImageView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      // The root is cast again to RelativeLayout. A different root type would already have failed
      // at the earlier cast.
      return new ViewAdapterCallRecordBinding((RelativeLayout) rootView, callIcon, callRelayout,
          callState, datetime, head, name, nameLayout, state);
    }
    // This line is reached only through a break, so id still holds the last id tried, which is the
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
