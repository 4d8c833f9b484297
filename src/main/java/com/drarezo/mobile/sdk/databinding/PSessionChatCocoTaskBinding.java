/*
 * Binds three TextViews from a layout that is inflated directly into a caller's container. inflate
 * adds the content to parent and then calls bind on parent, so the binding's root is that
 * container and every lookup searches its whole subtree. bind checks label, summary and title in
 * that order and throws on the first one that is absent, naming its resource.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

import java.util.Objects;

public final class PSessionChatCocoTaskBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  private PSessionChatCocoTaskBinding(@NonNull View rootView, @NonNull TextView label,
      @NonNull TextView summary, @NonNull TextView title) {
    this.rootView = rootView;
    this.label = label;
    this.summary = summary;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PSessionChatCocoTaskBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the content to parent, which is why parent, not the result
    // of inflate, is passed to bind.
    inflater.inflate(R.layout.p_session_chat_coco_task, parent);
    return bind(parent);
  }

  @NonNull
  public static PSessionChatCocoTaskBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three lookups have succeeded; rootView is kept as given, with no
      // cast.
      return new PSessionChatCocoTaskBinding(rootView, label, summary, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
