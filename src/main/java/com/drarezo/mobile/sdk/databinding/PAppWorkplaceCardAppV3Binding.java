/*
 * Wraps the card layout p_app_workplace_card_app_v3 in an object with typed references to seven
 * views tagged by id, so callers skip their own lookups. inflate builds the view tree and passes
 * it to bind, and bind can also take a tree built elsewhere. bind is the one place that checks
 * every view exists before the private constructor runs. The instance keeps only final references,
 * so the views it points at never change for its lifetime.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAppWorkplaceCardAppV3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final ConstraintLayout emptyView;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final FrameLayout titleFrameLayout;

  private PAppWorkplaceCardAppV3Binding(@NonNull LinearLayout rootView,
      @NonNull TextView categoryName, @NonNull ImageView emptyIcon,
      @NonNull FrameLayout emptyLayout, @NonNull ConstraintLayout emptyView,
      @NonNull TextView labelTv, @NonNull RecyclerView recycleView,
      @NonNull FrameLayout titleFrameLayout) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.emptyIcon = emptyIcon;
    this.emptyLayout = emptyLayout;
    this.emptyView = emptyView;
    this.labelTv = labelTv;
    this.recycleView = recycleView;
    this.titleFrameLayout = titleFrameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAppWorkplaceCardAppV3Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAppWorkplaceCardAppV3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is never handed to the inflater: the parent is passed only so layout params can be
    // built for the root, and attaching is done by addView. A true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.p_app_workplace_card_app_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAppWorkplaceCardAppV3Binding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the first missing view can be reported.
    int id;
    // A null lookup breaks past the return with id still naming that view. For example, if
    // empty_layout is absent, the first two lookups succeed, id is left at empty_layout's id, and
    // only that name is reported.
    missingId: {
      id = R.id.category_name;
      TextView categoryName = rootView.findViewById(id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.empty_icon;
      ImageView emptyIcon = rootView.findViewById(id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ConstraintLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.label_tv;
      TextView labelTv = rootView.findViewById(id);
      if (labelTv == null) {
        break missingId;
      }

      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.title_frame_layout;
      FrameLayout titleFrameLayout = rootView.findViewById(id);
      if (titleFrameLayout == null) {
        break missingId;
      }

      // Reached only when all seven views were found. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new PAppWorkplaceCardAppV3Binding((LinearLayout) rootView, categoryName, emptyIcon,
          emptyLayout, emptyView, labelTv, recycleView, titleFrameLayout);
    }
    // getResourceName turns the numeric id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
