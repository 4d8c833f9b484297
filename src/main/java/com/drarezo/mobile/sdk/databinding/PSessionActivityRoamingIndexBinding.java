/*
 * Gives typed, final access to the views of the p_session_activity_roaming_index layout, so
 * callers skip their own lookups. Both inflate overloads end in bind, and bind can also be called
 * on a view tree the caller already holds. bind looks up nine required children by id in a fixed
 * order and builds an instance only when every one is found. Otherwise it throws and names the
 * first missing id. An instance only holds view references, and getRoot returns the
 * CoordinatorLayout that bind received.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McSearchView;

public final class PSessionActivityRoamingIndexBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout categoryLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView searchDateBtn;

  @NonNull
  public final TextView searchFileBtn;

  @NonNull
  public final TextView searchGroupMemberBtn;

  @NonNull
  public final TextView searchImageBtn;

  @NonNull
  public final TextView searchVideoBtn;

  @NonNull
  public final McSearchView searchView;

  @NonNull
  public final TextView tip;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private PSessionActivityRoamingIndexBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout categoryLayout, @NonNull FrameLayout frameContainer,
      @NonNull TextView searchDateBtn, @NonNull TextView searchFileBtn,
      @NonNull TextView searchGroupMemberBtn, @NonNull TextView searchImageBtn,
      @NonNull TextView searchVideoBtn, @NonNull McSearchView searchView, @NonNull TextView tip) {
    this.rootView = rootView;
    this.categoryLayout = categoryLayout;
    this.frameContainer = frameContainer;
    this.searchDateBtn = searchDateBtn;
    this.searchFileBtn = searchFileBtn;
    this.searchGroupMemberBtn = searchGroupMemberBtn;
    this.searchImageBtn = searchImageBtn;
    this.searchVideoBtn = searchVideoBtn;
    this.searchView = searchView;
    this.tip = tip;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionActivityRoamingIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a container until
    // someone adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionActivityRoamingIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built from it, while attaching is left
    // to the explicit addView below. Passing attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.p_session_activity_roaming_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both cases, so a layout lacking any required id fails here with bind's
    // exception.
    return bind(root);
  }

  @NonNull
  public static PSessionActivityRoamingIndexBinding bind(@NonNull View rootView) {
    // Any view that is not found breaks out with its id for the error message.
    int id;
    // id always holds the lookup in progress, so after a break it names the first view that was
    // missing. For example, if search_file_btn is absent, the first three lookups succeed, the
    // break leaves id at R.id.search_file_btn, and the later five ids are never tried.
    missingId: {
      id = R.id.category_layout;
      ConstraintLayout categoryLayout = rootView.findViewById(id);
      if (categoryLayout == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = rootView.findViewById(id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.search_date_btn;
      TextView searchDateBtn = rootView.findViewById(id);
      if (searchDateBtn == null) {
        break missingId;
      }

      id = R.id.search_file_btn;
      TextView searchFileBtn = rootView.findViewById(id);
      if (searchFileBtn == null) {
        break missingId;
      }

      id = R.id.search_group_member_btn;
      TextView searchGroupMemberBtn = rootView.findViewById(id);
      if (searchGroupMemberBtn == null) {
        break missingId;
      }

      id = R.id.search_image_btn;
      TextView searchImageBtn = rootView.findViewById(id);
      if (searchImageBtn == null) {
        break missingId;
      }

      id = R.id.search_video_btn;
      TextView searchVideoBtn = rootView.findViewById(id);
      if (searchVideoBtn == null) {
        break missingId;
      }

      id = R.id.search_view;
      McSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = rootView.findViewById(id);
      if (tip == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast needs the layout root to be a
      // CoordinatorLayout and throws ClassCastException otherwise.
      return new PSessionActivityRoamingIndexBinding((CoordinatorLayout) rootView, categoryLayout,
          frameContainer, searchDateBtn, searchFileBtn, searchGroupMemberBtn, searchImageBtn,
          searchVideoBtn, searchView, tip);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
