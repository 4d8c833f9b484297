/*
 * Binds the four TextViews of the p_session_filter_layout layout, whose root is a
 * ConstraintLayout, into final fields so callers reach them without repeated lookups. The inflate
 * overloads build the view tree and hand it to bind. bind looks up each child by ID and either
 * builds the holder or throws, naming the first view it could not find. Each call returns a new
 * holder, and no state is shared between holders.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PSessionFilterLayoutBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sessionFilterAll;

  @NonNull
  public final TextView sessionFilterGroup;

  @NonNull
  public final TextView sessionFilterServiceNo;

  @NonNull
  public final TextView sessionFilterUnread;

  private PSessionFilterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sessionFilterAll, @NonNull TextView sessionFilterGroup,
      @NonNull TextView sessionFilterServiceNo, @NonNull TextView sessionFilterUnread) {
    this.rootView = rootView;
    this.sessionFilterAll = sessionFilterAll;
    this.sessionFilterGroup = sessionFilterGroup;
    this.sessionFilterServiceNo = sessionFilterServiceNo;
    this.sessionFilterUnread = sessionFilterUnread;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_* attributes have no parent to build LayoutParams
    // from, so they are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, because the third argument is false, and a non-null parent only
    // supplies the root's LayoutParams; attaching is done by hand below, so attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.p_session_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionFilterLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one error path. id is set before each lookup,
    // so after a break it still names the view that was not found; lookups run in field order, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.session_filter_all;
      TextView sessionFilterAll = rootView.findViewById(id);
      if (sessionFilterAll == null) {
        break missingId;
      }

      id = R.id.session_filter_group;
      TextView sessionFilterGroup = rootView.findViewById(id);
      if (sessionFilterGroup == null) {
        break missingId;
      }

      id = R.id.session_filter_service_no;
      TextView sessionFilterServiceNo = rootView.findViewById(id);
      if (sessionFilterServiceNo == null) {
        break missingId;
      }

      id = R.id.session_filter_unread;
      TextView sessionFilterUnread = rootView.findViewById(id);
      if (sessionFilterUnread == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // four children were found.
      return new PSessionFilterLayoutBinding((ConstraintLayout) rootView, sessionFilterAll,
          sessionFilterGroup, sessionFilterServiceNo, sessionFilterUnread);
    }
    // Example: if session_filter_group is absent, id still equals R.id.session_filter_group, and
    // the message ends with a name of the form package:id/session_filter_group.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
