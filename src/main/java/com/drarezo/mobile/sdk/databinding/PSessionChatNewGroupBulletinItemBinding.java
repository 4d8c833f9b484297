/*
 * Binds a group bulletin item layout to an image view, a divider View and two text views, label
 * and text. inflate requires a container, inflates into it, and binds against that container,
 * which getRoot then returns. bind finds the four ids in order and throws a NullPointerException
 * naming the first one that is absent, so a returned instance always has all four fields set.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionChatNewGroupBulletinItemBinding implements ViewBinding {
  private final View rootView;

  public final @NonNull ImageView bulletinIv;

  /**
   * A plain View, so any view class with this id is accepted.
   */
  public final @NonNull View divider;

  public final @NonNull TextView label;

  public final @NonNull TextView text;

  private PSessionChatNewGroupBulletinItemBinding(@NonNull View rootView,
      @NonNull ImageView bulletinIv, @NonNull View divider, @NonNull TextView label,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.bulletinIv = bulletinIv;
    this.divider = divider;
    this.label = label;
    this.text = text;
  }

  @Override
  public @NonNull View getRoot() {
    return rootView;
  }

  /**
   * Because bind searches the whole of parent, a parent that already contains views with the ids
   * label or text can give back those earlier views.
   */
  public static @NonNull PSessionChatNewGroupBulletinItemBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.p_session_chat_new_group_bulletin_item, parent);
    return bind(parent);
  }

  public static @NonNull PSessionChatNewGroupBulletinItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run bulletin_iv, divider, label, text. When a lookup fails, the break skips the
    // constructor and takes the remaining ids with it, so only the first gap is reported.
    missingId: {
      id = R.id.bulletin_iv;
      ImageView bulletinIv = rootView.findViewById(id);
      if (bulletinIv == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new PSessionChatNewGroupBulletinItemBinding(rootView, bulletinIv, divider, label, text);
    }
    // getResourceName converts the failed id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
