/*
 * Gives typed, non-null access to the views of the p_session_session_item_surface_view layout, so
 * callers skip repeated findViewById calls. Both inflate overloads create the view tree and pass
 * its root to bind, which is the only place an instance is built. bind looks up eleven required
 * children by ID in a fixed order and stops at the first absent one. Only after that does it use
 * the root itself, which must be a FrameLayout.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sticker.emojicon.EmojiconTextView;
import com.drarezo.widget.McCheckBox;

public final class PSessionSessionItemSurfaceViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final McCheckBox checkbox;

  @NonNull
  public final LinearLayout checkboxWrapper;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView messageItemDate;

  @NonNull
  public final ImageView messageItemIcon;

  @NonNull
  public final AppCompatImageView messageItemMute;

  @NonNull
  public final EmojiconTextView messageItemSubtitle;

  @NonNull
  public final TextView messageItemTitle;

  @NonNull
  public final LinearLayout sessionContentLayout;

  @NonNull
  public final View sessionHasNewMsg;

  @NonNull
  public final LinearLayout sessionRightLayout;

  @NonNull
  public final FrameLayout surfaceLayout;

  /**
   * Private so that every instance comes out of bind, which has already checked each argument
   * against null.
   */
  private PSessionSessionItemSurfaceViewBinding(@NonNull FrameLayout rootView,
      @NonNull McCheckBox checkbox, @NonNull LinearLayout checkboxWrapper,
      @NonNull RelativeLayout itemLayout, @NonNull TextView messageItemDate,
      @NonNull ImageView messageItemIcon, @NonNull AppCompatImageView messageItemMute,
      @NonNull EmojiconTextView messageItemSubtitle, @NonNull TextView messageItemTitle,
      @NonNull LinearLayout sessionContentLayout, @NonNull View sessionHasNewMsg,
      @NonNull LinearLayout sessionRightLayout, @NonNull FrameLayout surfaceLayout) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxWrapper = checkboxWrapper;
    this.itemLayout = itemLayout;
    this.messageItemDate = messageItemDate;
    this.messageItemIcon = messageItemIcon;
    this.messageItemMute = messageItemMute;
    this.messageItemSubtitle = messageItemSubtitle;
    this.messageItemTitle = messageItemTitle;
    this.sessionContentLayout = sessionContentLayout;
    this.sessionHasNewMsg = sessionHasNewMsg;
    this.sessionRightLayout = sessionRightLayout;
    this.surfaceLayout = surfaceLayout;
  }

  /**
   * Returns the FrameLayout rather than a plain View, so callers can use the root as a FrameLayout
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionSessionItemSurfaceViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PSessionSessionItemSurfaceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build the root's layout params. Attaching is always left to
    // addView, so the inflater returns the layout root that bind needs rather than the parent. A
    // true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.p_session_session_item_surface_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PSessionSessionItemSurfaceViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and is reported by its ID.
    int id;
    // Each step writes id before its lookup, so when a break leaves the block, id names the
    // missing view. For example, if both checkbox and item_layout are absent, checkbox's ID is
    // reported because it is checked first and the later lookups never run.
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
      RelativeLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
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
      AppCompatImageView messageItemMute = rootView.findViewById(id);
      if (messageItemMute == null) {
        break missingId;
      }

      id = R.id.message_item_subtitle;
      EmojiconTextView messageItemSubtitle = rootView.findViewById(id);
      if (messageItemSubtitle == null) {
        break missingId;
      }

      id = R.id.message_item_title;
      TextView messageItemTitle = rootView.findViewById(id);
      if (messageItemTitle == null) {
        break missingId;
      }

      id = R.id.session_content_layout;
      LinearLayout sessionContentLayout = rootView.findViewById(id);
      if (sessionContentLayout == null) {
        break missingId;
      }

      id = R.id.session_has_new_msg;
      View sessionHasNewMsg = rootView.findViewById(id);
      if (sessionHasNewMsg == null) {
        break missingId;
      }

      id = R.id.session_right_layout;
      LinearLayout sessionRightLayout = rootView.findViewById(id);
      if (sessionRightLayout == null) {
        break missingId;
      }

      // Not found by ID: the root itself serves as the surface layout, so surfaceLayout and
      // rootView are one object. A root of another type throws ClassCastException here, after all
      // eleven lookups have passed.
      FrameLayout surfaceLayout = (FrameLayout) rootView;

      return new PSessionSessionItemSurfaceViewBinding((FrameLayout) rootView, checkbox,
          checkboxWrapper, itemLayout, messageItemDate, messageItemIcon, messageItemMute,
          messageItemSubtitle, messageItemTitle, sessionContentLayout, sessionHasNewMsg,
          sessionRightLayout, surfaceLayout);
    }
    // Reached only through a break; the numeric ID is turned into its resource name so the
    // NullPointerException names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
