/*
 * Binds an ImageView, a LinearLayout and a LoadingImageView from a layout inflated directly into a
 * caller's container. inflate attaches the content to parent and binds parent, so the binding's
 * root is the container and the lookups cover all of its descendants. bind returns a holder only
 * when all three views are found; otherwise it throws with the resource name of the first missing
 * one.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.LoadingImageView;

import java.util.Objects;

public final class PSessionChatImageContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout llMixinLay;

  @NonNull
  public final LoadingImageView loading;

  private PSessionChatImageContentBinding(@NonNull View rootView, @NonNull ImageView image,
      @NonNull LinearLayout llMixinLay, @NonNull LoadingImageView loading) {
    this.rootView = rootView;
    this.image = image;
    this.llMixinLay = llMixinLay;
    this.loading = loading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatImageContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the content to parent as a side effect; the returned view is not used, and parent
    // is bound instead.
    inflater.inflate(R.layout.p_session_chat_image_content, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatImageContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.ll_mixin_lay;
      LinearLayout llMixinLay = rootView.findViewById(id);
      if (llMixinLay == null) {
        break missingId;
      }

      id = R.id.loading;
      // loading must be a LoadingImageView; a view of another type under this id fails the
      // implicit cast from findViewById.
      LoadingImageView loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      return new PSessionChatImageContentBinding(rootView, image, llMixinLay, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
