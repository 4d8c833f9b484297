/*
 * Binds a popup menu layout whose root is a MenuBubbleLayout; bind casts the root instead of
 * searching for children. inflate builds the tree, adds it to a parent if asked, then binds it.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.menu.MenuBubbleLayout;

public final class PFavoritesPopupMenuBinding implements ViewBinding {
  @NonNull
  private final MenuBubbleLayout rootView;

  /**
   * The same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final MenuBubbleLayout menuBubbleLayout;

  private PFavoritesPopupMenuBinding(@NonNull MenuBubbleLayout rootView,
      @NonNull MenuBubbleLayout menuBubbleLayout) {
    this.rootView = rootView;
    this.menuBubbleLayout = menuBubbleLayout;
  }

  @Override
  @NonNull
  public MenuBubbleLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesPopupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PFavoritesPopupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.p_favorites_popup_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PFavoritesPopupMenuBinding bind(@NonNull View rootView) {
    // An explicit null check, since nothing else here dereferences rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a MenuBubbleLayout.
    MenuBubbleLayout menuBubbleLayout = (MenuBubbleLayout) rootView;

    return new PFavoritesPopupMenuBinding((MenuBubbleLayout) rootView, menuBubbleLayout);
  }
}
