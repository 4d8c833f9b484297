/*
 * Binds the p_add_card_unused layout: an app icon, an app title, a confirm TextView and dialogEd,
 * all under a LinearLayout root. inflate builds the tree and hands its root to bind, which looks
 * up the four views in a fixed order and throws on the first one that is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PAddCardUnusedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIconImg;

  @NonNull
  public final TextView appTitle;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogEd;

  /**
   * Private, and bind calls it only after all four lookups return non-null.
   */
  private PAddCardUnusedBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIconImg,
      @NonNull TextView appTitle, @NonNull TextView dialogConfirm, @NonNull TextView dialogEd) {
    this.rootView = rootView;
    this.appIconImg = appIconImg;
    this.appTitle = appTitle;
    this.dialogConfirm = dialogConfirm;
    this.dialogEd = dialogEd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PAddCardUnusedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PAddCardUnusedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. attachToParent decides whether the root is added, and
    // addView does the adding.
    View root = inflater.inflate(R.layout.p_add_card_unused, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PAddCardUnusedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order is app_icon_img, app_title, dialog_confirm, dialog_ed. If the first two
    // exist but dialog_confirm does not, id is R.id.dialog_confirm and dialog_ed is never
    // searched.
    missingId: {
      id = R.id.app_icon_img;
      ImageView appIconImg = rootView.findViewById(id);
      if (appIconImg == null) {
        break missingId;
      }

      id = R.id.app_title;
      TextView appTitle = rootView.findViewById(id);
      if (appTitle == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      TextView dialogConfirm = rootView.findViewById(id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_ed;
      // dialogEd is typed as TextView, so a view with this id that is not a TextView throws
      // ClassCastException.
      TextView dialogEd = rootView.findViewById(id);
      if (dialogEd == null) {
        break missingId;
      }

      return new PAddCardUnusedBinding((LinearLayout) rootView, appIconImg, appTitle,
          dialogConfirm, dialogEd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
