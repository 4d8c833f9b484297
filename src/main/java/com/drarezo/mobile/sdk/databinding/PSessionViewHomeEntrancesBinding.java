/*
 * Wraps the home-entrances layout, whose root is a HomeEntranceView holding backlog, email and
 * schedule entries, so callers get typed references instead of repeated findViewById calls. A
 * caller either inflates the layout with one of the inflate methods or passes an already inflated
 * tree to bind. Both routes end in bind, which looks up every child once and stops with an
 * exception if any is absent. All fields are final and set only by the private constructor, so a
 * binding is a fixed snapshot of one view tree.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.HomeEntranceView;

public final class PSessionViewHomeEntrancesBinding implements ViewBinding {
  /**
   * Backs getRoot. It is the same object as homeEntranceView, because bind casts the root itself
   * for both.
   */
  @NonNull
  private final HomeEntranceView rootView;

  /**
   * Not looked up by ID: this is the root view itself, so changes made through it affect the whole
   * layout.
   */
  @NonNull
  public final HomeEntranceView homeEntranceView;

  @NonNull
  public final LinearLayout layoutBacklog;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutSchedule;

  @NonNull
  public final AppCompatImageView scheduleIcon;

  @NonNull
  public final AppCompatTextView tvBacklog;

  @NonNull
  public final AppCompatTextView tvEmail;

  @NonNull
  public final AppCompatTextView tvSchedule;

  @NonNull
  public final ImageView viewDivider;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private PSessionViewHomeEntrancesBinding(@NonNull HomeEntranceView rootView,
      @NonNull HomeEntranceView homeEntranceView, @NonNull LinearLayout layoutBacklog,
      @NonNull LinearLayout layoutEmail, @NonNull LinearLayout layoutSchedule,
      @NonNull AppCompatImageView scheduleIcon, @NonNull AppCompatTextView tvBacklog,
      @NonNull AppCompatTextView tvEmail, @NonNull AppCompatTextView tvSchedule,
      @NonNull ImageView viewDivider) {
    this.rootView = rootView;
    this.homeEntranceView = homeEntranceView;
    this.layoutBacklog = layoutBacklog;
    this.layoutEmail = layoutEmail;
    this.layoutSchedule = layoutSchedule;
    this.scheduleIcon = scheduleIcon;
    this.tvBacklog = tvBacklog;
    this.tvEmail = tvEmail;
    this.tvSchedule = tvSchedule;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public HomeEntranceView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static PSessionViewHomeEntrancesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionViewHomeEntrancesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params suited to that
    // parent, while adding the view is left to the step below.
    View root = inflater.inflate(R.layout.p_session_view_home_entrances, parent, false);
    // Precondition: attachToParent true needs a non-null parent, otherwise addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionViewHomeEntrancesBinding bind(@NonNull View rootView) {
    // This cast throws ClassCastException if the given root is not a HomeEntranceView, before any
    // child lookup runs.
    HomeEntranceView homeEntranceView = (HomeEntranceView) rootView;

    // Holds the ID currently being looked up, so after a break it names exactly the first child
    // that was missing.
    int id;
    // Each break leaves this block at the first absent child, and later lookups are skipped.
    // Example: if layout_backlog is found but layout_email is not, id still equals
    // R.id.layout_email when control reaches the throw.
    missingId: {
      id = R.id.layout_backlog;
      LinearLayout layoutBacklog = rootView.findViewById(id);
      if (layoutBacklog == null) {
        break missingId;
      }

      id = R.id.layout_email;
      LinearLayout layoutEmail = rootView.findViewById(id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_schedule;
      LinearLayout layoutSchedule = rootView.findViewById(id);
      if (layoutSchedule == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      AppCompatImageView scheduleIcon = rootView.findViewById(id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.tv_backlog;
      AppCompatTextView tvBacklog = rootView.findViewById(id);
      if (tvBacklog == null) {
        break missingId;
      }

      id = R.id.tv_email;
      AppCompatTextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_schedule;
      AppCompatTextView tvSchedule = rootView.findViewById(id);
      if (tvSchedule == null) {
        break missingId;
      }

      id = R.id.view_divider;
      ImageView viewDivider = rootView.findViewById(id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new PSessionViewHomeEntrancesBinding((HomeEntranceView) rootView, homeEntranceView,
          layoutBacklog, layoutEmail, layoutSchedule, scheduleIcon, tvBacklog, tvEmail, tvSchedule,
          viewDivider);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, for example one
    // ending in id/layout_email, so the message is readable. It throws Resources.NotFoundException
    // if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
