/*
 * Wraps a swipeable contact-group row whose root is a daimajia SwipeLayout. Its looked-up children
 * are a checkbox, a container RelativeLayout, a delete text, an icon, and name and subtitle texts.
 * inflate builds the row from R.layout.view_contact_group_item, and bind resolves the six children
 * once. bind exposes the root a second time as swipe.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;

public final class ViewContactGroupItemBinding implements ViewBinding {
  /**
   * rootView and swipe reference the same SwipeLayout instance.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView delTv;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final SwipeLayout swipe;

  private ViewContactGroupItemBinding(@NonNull SwipeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull RelativeLayout container, @NonNull TextView delTv, @NonNull ImageView iconIv,
      @NonNull TextView nameTv, @NonNull TextView subtitleTv, @NonNull SwipeLayout swipe) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.container = container;
    this.delTv = delTv;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.subtitleTv = subtitleTv;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below with addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_contact_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactGroupItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is checkbox, container, del_tv, icon_iv, name_tv, subtitle_tv. The first
    // null stops the block with id set to that view's ID.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.del_tv;
      TextView delTv = rootView.findViewById(id);
      if (delTv == null) {
        break missingId;
      }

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

      // Not looked up, because the root is the swipe layout. This cast, like the one in the
      // return, throws ClassCastException if the root is any other type.
      SwipeLayout swipe = (SwipeLayout) rootView;

      return new ViewContactGroupItemBinding((SwipeLayout) rootView, checkbox, container, delTv,
          iconIv, nameTv, subtitleTv, swipe);
    }
    // Reached only after a break, with id holding the first missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
