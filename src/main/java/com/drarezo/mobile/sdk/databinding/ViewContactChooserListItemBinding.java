/*
 * Wraps one row of a contact chooser list. Its RelativeLayout root holds a checkbox, an icon, name
 * and subtitle texts, an ImageView stored in noteTv, and a RelativeLayout child stored in
 * viewIconIv. inflate builds the row from R.layout.view_contact_chooser_list_item, and bind caches
 * the six children in final fields. bind throws on the first child it cannot find.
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

import com.drarezo.mobile.sdk.R;

public final class ViewContactChooserListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView nameTv;

  /**
   * Typed ImageView. The lookup in bind casts to that type, so the view under note_tv must be an
   * ImageView or the cast fails.
   */
  @NonNull
  public final ImageView noteTv;

  @NonNull
  public final TextView subtitleTv;

  /**
   * Looked up as a RelativeLayout, so the view with ID view_icon_iv must be one or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout viewIconIv;

  private ViewContactChooserListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView iconIv, @NonNull TextView nameTv,
      @NonNull ImageView noteTv, @NonNull TextView subtitleTv, @NonNull RelativeLayout viewIconIv) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.iconIv = iconIv;
    this.nameTv = nameTv;
    this.noteTv = noteTv;
    this.subtitleTv = subtitleTv;
    this.viewIconIv = viewIconIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactChooserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactChooserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the row layout params computed against that
    // parent while leaving it detached, for callers that add it themselves.
    View root = inflater.inflate(R.layout.view_contact_chooser_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactChooserListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Six lookups run in order. The first missing one ends the block with id set to its ID, and
    // the rest are skipped.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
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

      id = R.id.note_tv;
      ImageView noteTv = rootView.findViewById(id);
      if (noteTv == null) {
        break missingId;
      }

      id = R.id.subtitle_tv;
      TextView subtitleTv = rootView.findViewById(id);
      if (subtitleTv == null) {
        break missingId;
      }

      id = R.id.view_icon_iv;
      RelativeLayout viewIconIv = rootView.findViewById(id);
      if (viewIconIv == null) {
        break missingId;
      }

      // The root cast assumes a RelativeLayout, matching the declared type of rootView.
      return new ViewContactChooserListItemBinding((RelativeLayout) rootView, checkbox, iconIv,
          nameTv, noteTv, subtitleTv, viewIconIv);
    }
    // For example, a missing subtitle_tv yields "Missing required view with ID: " followed by that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
