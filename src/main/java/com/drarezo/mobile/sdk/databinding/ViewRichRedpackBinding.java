/*
 * Binds the view_rich_redpack layout: a RelativeLayout root with an ImageView icon, a TextView
 * subtitle, an EmojiconTextView title and a TextView type. The root itself is exposed again as
 * redpackLayout. inflate builds the tree and passes its root to bind, which looks each child up
 * once, keeps it in a final field and throws when one is missing.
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
import com.drarezo.sticker.emojicon.EmojiconTextView;

public final class ViewRichRedpackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * This is the same object getRoot() returns, because bind assigns the root view here rather than
   * searching for a child.
   */
  @NonNull
  public final RelativeLayout redpackLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final EmojiconTextView title;

  @NonNull
  public final TextView type;

  private ViewRichRedpackBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout redpackLayout, @NonNull TextView subtitle,
      @NonNull EmojiconTextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.icon = icon;
    this.redpackLayout = redpackLayout;
    this.subtitle = subtitle;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRichRedpackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRichRedpackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached. When attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.view_rich_redpack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRichRedpackBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // findViewById searches only rootView and its descendants. The ids icon, subtitle, title and
    // type therefore resolve inside this layout, even where other layouts use the same ids.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      RelativeLayout redpackLayout = (RelativeLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = (TextView) rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      EmojiconTextView title = (EmojiconTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = (TextView) rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      return new ViewRichRedpackBinding((RelativeLayout) rootView, icon, redpackLayout, subtitle,
          title, type);
    }
    // Names the first missing view in the check order icon, subtitle, title, type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
