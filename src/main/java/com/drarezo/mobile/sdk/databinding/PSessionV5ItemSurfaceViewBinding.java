/*
 * Caches the views of the p_session_v5_item_surface_view layout: a FrameLayout root whose required
 * children are a checkbox with its wrapper, a ConstraintLayout item layout, and icon, title,
 * subtitle, date and mute views. Callers get an instance only from bind, reached directly or
 * through the inflate overloads, which checks that all nine children exist before the holder is
 * built. Every public field is final and set once, so a binding always reflects the view tree it
 * was created from.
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
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.McCheckBox;

public final class PSessionV5ItemSurfaceViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxWrapper;

  /**
   * Declared as ConstraintLayout, so the view with ID item_layout must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final ImageView itemTitleIcon;

  @NonNull
  public final TextView messageItemDate;

  @NonNull
  public final ImageView messageItemIcon;

  @NonNull
  public final ImageView messageItemMute;

  @NonNull
  public final TextView messageItemSubtitle;

  @NonNull
  public final TextView messageItemTitle;

  private PSessionV5ItemSurfaceViewBinding(@NonNull FrameLayout rootView,
      @NonNull McCheckBox checkbox, @NonNull LinearLayout checkboxWrapper,
      @NonNull ConstraintLayout itemLayout, @NonNull ImageView itemTitleIcon,
      @NonNull TextView messageItemDate, @NonNull ImageView messageItemIcon,
      @NonNull ImageView messageItemMute, @NonNull TextView messageItemSubtitle,
      @NonNull TextView messageItemTitle) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxWrapper = checkboxWrapper;
    this.itemLayout = itemLayout;
    this.itemTitleIcon = itemTitleIcon;
    this.messageItemDate = messageItemDate;
    this.messageItemIcon = messageItemIcon;
    this.messageItemMute = messageItemMute;
    this.messageItemSubtitle = messageItemSubtitle;
    this.messageItemTitle = messageItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionV5ItemSurfaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionV5ItemSurfaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the returned view is always the layout
    // root that bind casts to FrameLayout; attaching happens through addView instead.
    View root = inflater.inflate(R.layout.p_session_v5_item_surface_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionV5ItemSurfaceViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and is reported by its ID.
    int id;
    // IDs are checked in field order. The first absent one ends the block with id still holding
    // its value, which the code after the block turns into the error message.
    missingId: {
      id = R.id.checkbox;
      McCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_wrapper;
      LinearLayout checkboxWrapper = rootView.findViewById(id);
      if (checkboxWrapper == null) {
        break missingId;
      }

      id = R.id.item_layout;
      ConstraintLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.item_title_icon;
      ImageView itemTitleIcon = rootView.findViewById(id);
      if (itemTitleIcon == null) {
        break missingId;
      }

      id = R.id.message_item_date;
      TextView messageItemDate = rootView.findViewById(id);
      if (messageItemDate == null) {
        break missingId;
      }

      id = R.id.message_item_icon;
      ImageView messageItemIcon = rootView.findViewById(id);
      if (messageItemIcon == null) {
        break missingId;
      }

      id = R.id.message_item_mute;
      ImageView messageItemMute = rootView.findViewById(id);
      if (messageItemMute == null) {
        break missingId;
      }

      id = R.id.message_item_subtitle;
      TextView messageItemSubtitle = rootView.findViewById(id);
      if (messageItemSubtitle == null) {
        break missingId;
      }

      id = R.id.message_item_title;
      TextView messageItemTitle = rootView.findViewById(id);
      if (messageItemTitle == null) {
        break missingId;
      }

      // The root is the only view not found by ID; the cast throws ClassCastException if the
      // layout's root is not a FrameLayout.
      return new PSessionV5ItemSurfaceViewBinding((FrameLayout) rootView, checkbox, checkboxWrapper,
          itemLayout, itemTitleIcon, messageItemDate, messageItemIcon, messageItemMute,
          messageItemSubtitle, messageItemTitle);
    }
    // getResourceName gives the package-qualified name, of the form package:id/entry, so the
    // message identifies the view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
