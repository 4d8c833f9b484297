/*
 * Binds the activity_my_state layout: a NestedScrollView root holding four McButton views, a
 * ChatEditText and an AppCompatTextView. Callers inflate through one of the overloads or call bind
 * on an existing root. bind fetches each child in declaration order and throws on the first
 * missing ID, so a returned binding has every field set.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.ChatEditText;
import com.drarezo.widget.McButton;

public final class ActivityMyStateBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final McButton stateBusiness;

  /**
   * Because stateInput is typed ChatEditText, the view at state_input must be that class or a
   * subclass for bind to succeed.
   */
  @NonNull
  public final ChatEditText stateInput;

  @NonNull
  public final McButton stateMeet;

  @NonNull
  public final AppCompatTextView stateSize;

  @NonNull
  public final McButton stateVacation;

  @NonNull
  public final McButton stateWork;

  private ActivityMyStateBinding(@NonNull NestedScrollView rootView,
      @NonNull McButton stateBusiness, @NonNull ChatEditText stateInput, @NonNull McButton stateMeet,
      @NonNull AppCompatTextView stateSize, @NonNull McButton stateVacation,
      @NonNull McButton stateWork) {
    this.rootView = rootView;
    this.stateBusiness = stateBusiness;
    this.stateInput = stateInput;
    this.stateMeet = stateMeet;
    this.stateSize = stateSize;
    this.stateVacation = stateVacation;
    this.stateWork = stateWork;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attaching is requested, addView below does it, and that call
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyStateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.state_business;
      McButton stateBusiness = rootView.findViewById(id);
      if (stateBusiness == null) {
        break missingId;
      }

      id = R.id.state_input;
      // The typed assignment casts the found view, so a view of another class at this ID throws
      // ClassCastException rather than being reported as missing.
      ChatEditText stateInput = rootView.findViewById(id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.state_meet;
      McButton stateMeet = rootView.findViewById(id);
      if (stateMeet == null) {
        break missingId;
      }

      id = R.id.state_size;
      AppCompatTextView stateSize = rootView.findViewById(id);
      if (stateSize == null) {
        break missingId;
      }

      id = R.id.state_vacation;
      McButton stateVacation = rootView.findViewById(id);
      if (stateVacation == null) {
        break missingId;
      }

      id = R.id.state_work;
      McButton stateWork = rootView.findViewById(id);
      if (stateWork == null) {
        break missingId;
      }

      // The root is cast only after all six lookups, so a root that is not a NestedScrollView
      // fails here with ClassCastException.
      return new ActivityMyStateBinding((NestedScrollView) rootView, stateBusiness, stateInput,
          stateMeet, stateSize, stateVacation, stateWork);
    }
    // The message gives the full resource name of the first ID not found; for example, it names
    // state_meet when state_business and state_input were present but state_meet was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
