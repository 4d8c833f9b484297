/*
 * Holds the score dialog layout, a LinearLayout containing a RatingBar and its label text view.
 * Instances are built either by inflating that layout or by binding an existing root. Both inflate
 * overloads funnel into bind, which resolves the two children once.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewAppScoreDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBar appScoreBar;

  @NonNull
  public final TextView labelAppScore;

  private ViewAppScoreDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RatingBar appScoreBar, @NonNull TextView labelAppScore) {
    this.rootView = rootView;
    this.appScoreBar = appScoreBar;
    this.labelAppScore = labelAppScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppScoreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAppScoreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent only supplies layout parameters. The addView below attaches
    // the view and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_app_score_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppScoreDialogBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be named in the error.
    int id;
    // app_score_bar is checked first, so if both children are missing only app_score_bar appears
    // in the error.
    missingId: {
      id = R.id.app_score_bar;
      RatingBar appScoreBar = rootView.findViewById(id);
      if (appScoreBar == null) {
        break missingId;
      }

      id = R.id.label_app_score;
      TextView labelAppScore = rootView.findViewById(id);
      if (labelAppScore == null) {
        break missingId;
      }

      return new ViewAppScoreDialogBinding((LinearLayout) rootView, appScoreBar, labelAppScore);
    }
    // This line is reached only by a break. id then names the absent child, and getResourceName
    // turns it into the full resource name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
