/*
 * Binds view_contact_single_chat_choose_item, a RelativeLayout root holding an icon and two text
 * views. Either inflate overload inflates the layout and passes its root to bind. bind takes the
 * root itself as container, then finds icon_iv, name_tv and subtitle_tv, and throws with the first
 * missing id's name.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewContactSingleChatChooseItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView, under a second name.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView subtitleTv;

  private ViewContactSingleChatChooseItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageView iconIv, @NonNull TextView nameTv,
      @NonNull TextView subtitleTv) {
    this.rootView = rootView;
    this.container = container;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.subtitleTv = subtitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactSingleChatChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactSingleChatChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_contact_single_chat_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactSingleChatChooseItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // before id is first assigned. No break can happen before that assignment, which keeps id
      // assigned on every path to the throw.
      RelativeLayout container = (RelativeLayout) rootView;

      // If name_tv and subtitle_tv are both missing, the message names name_tv, the earlier
      // lookup.
      id = R.id.icon_iv;
      ImageView iconIv = rootView.findViewById(id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = rootView.findViewById(id);
      if (subtitleTv == null) {
        break missingId;
      }

      return new ViewContactSingleChatChooseItemBinding((RelativeLayout) rootView, container,
          iconIv, nameTv, subtitleTv);
    }
    // id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
