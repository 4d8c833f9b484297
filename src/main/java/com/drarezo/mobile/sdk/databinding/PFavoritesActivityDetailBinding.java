/*
 * Binds the favorites detail layout to typed fields: a ConstraintLayout with an avatar, name and
 * date text, two frame containers and a nested scroll view. inflate builds the tree and passes its
 * root to bind, and bind can also be used alone on an existing tree. bind checks all six child ids
 * in order and throws on the first one that is absent, so a returned binding always holds non-null
 * views.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PFavoritesActivityDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final AppCompatTextView dateTv;

  @NonNull
  public final AppCompatTextView nameTv;

  @NonNull
  public final FrameLayout noScrollContainer;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Reached only from bind, after every view has been found.
   */
  private PFavoritesActivityDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull FrameLayout contentContainer,
      @NonNull AppCompatTextView dateTv, @NonNull AppCompatTextView nameTv,
      @NonNull FrameLayout noScrollContainer, @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.contentContainer = contentContainer;
    this.dateTv = dateTv;
    this.nameTv = nameTv;
    this.noScrollContainer = noScrollContainer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PFavoritesActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. bind must get the inflated root, which
    // inflate with attachToRoot true would not return.
    View root = inflater.inflate(R.layout.p_favorites_activity_detail, parent, false);
    // A true flag requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PFavoritesActivityDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    // Any missing view jumps past the return to the exception below, so the return is reachable
    // only when all six lookups succeed.
    missingId: {
      id = R.id.avatar;
      AppCompatImageView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.date_tv;
      AppCompatTextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      AppCompatTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.no_scroll_container;
      FrameLayout noScrollContainer = rootView.findViewById(id);
      if (noScrollContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new PFavoritesActivityDetailBinding((ConstraintLayout) rootView, avatar,
          contentContainer, dateTv, nameTv, noScrollContainer, scrollView);
    }
    // Example: if date_tv is absent, avatar and content_container are found first, id is left at
    // date_tv, and the message names that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
