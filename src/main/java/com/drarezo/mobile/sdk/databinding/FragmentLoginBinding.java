/*
 * Binds the fragment_login layout: a ConstraintLayout root, an ImageView, and a nested
 * PStartLoginBottomBinding built from the view under p_start_login_bottom. inflate passes the root
 * to bind, which resolves the nested binding before the image and throws NullPointerException
 * naming the first missing id.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PStartLoginBottomBinding pStartLoginBottom;

  @NonNull
  public final ImageView topImage;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull PStartLoginBottomBinding pStartLoginBottom, @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.pStartLoginBottom = pStartLoginBottom;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attach false and the root is added by hand, so the binding root is
   * the inflated layout, not the parent.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.p_start_login_bottom;
      // It is fetched as a plain View because it is handed to the nested binding's bind rather
      // than stored directly.
      View pStartLoginBottom = rootView.findViewById(id);
      if (pStartLoginBottom == null) {
        break missingId;
      }
      // This runs before top_image is looked up, so any exception from the nested bind is raised
      // first.
      PStartLoginBottomBinding binding_pStartLoginBottom = PStartLoginBottomBinding.bind(pStartLoginBottom);

      id = R.id.top_image;
      ImageView topImage = (ImageView) rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      // The nested binding is stored, not the raw view, and the root cast requires a
      // ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, binding_pStartLoginBottom,
          topImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
