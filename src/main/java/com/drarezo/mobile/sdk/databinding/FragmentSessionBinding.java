/*
 * Binds the fragment_session layout, a FrameLayout root containing a collapse section and a
 * RnRecyclerView. bind finds the collapse section by id and wraps it in its own
 * PSessionLayoutCollapseStickySessionBinding, so that section's children are reached through the
 * nested holder. The root itself doubles as pSessionListMain. The recycler is then looked up by
 * id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.RnRecyclerView;

public final class FragmentSessionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested holder rather than a view; its views are reached through it.
   */
  @NonNull
  public final PSessionLayoutCollapseStickySessionBinding collapseLayout;

  @NonNull
  public final FrameLayout pSessionListMain;

  @NonNull
  public final RnRecyclerView recycleView;

  private FragmentSessionBinding(@NonNull FrameLayout rootView,
      @NonNull PSessionLayoutCollapseStickySessionBinding collapseLayout,
      @NonNull FrameLayout pSessionListMain, @NonNull RnRecyclerView recycleView) {
    this.rootView = rootView;
    this.collapseLayout = collapseLayout;
    this.pSessionListMain = pSessionListMain;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_session, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.collapse_layout;
      // Looked up as a plain View because it is only passed on to the nested binding's bind, which
      // does its own typed lookups.
      View collapseLayout = rootView.findViewById(id);
      if (collapseLayout == null) {
        break missingId;
      }
      // Any failure inside the nested bind surfaces from that call directly and does not reach
      // this method's error path.
      PSessionLayoutCollapseStickySessionBinding binding_collapseLayout = PSessionLayoutCollapseStickySessionBinding.bind(collapseLayout);

      // The root is this view, so no lookup or null check is needed; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout pSessionListMain = (FrameLayout) rootView;

      id = R.id.recycle_view;
      RnRecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      return new FragmentSessionBinding((FrameLayout) rootView, binding_collapseLayout,
          pSessionListMain, recycleView);
    }
    // Reached only through a break, naming either collapse_layout or recycle_view, whichever
    // lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
