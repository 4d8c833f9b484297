/*
 * Binds a single audio view that is inflated directly into a caller-given parent, which becomes
 * the binding's root. inflate attaches the layout's views, then bind finds audio_view beneath the
 * parent and throws if it is absent.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.widget.McAudioView;

public final class PFavoritesRecyclerItemAudioBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final McAudioView audioView;

  private PFavoritesRecyclerItemAudioBinding(@NonNull View rootView,
      @NonNull McAudioView audioView) {
    this.rootView = rootView;
    this.audioView = audioView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PFavoritesRecyclerItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added to it and it is what bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the views are attached here; the returned view is not used.
    inflater.inflate(R.layout.p_favorites_recycler_item_audio, parent);
    return bind(parent);
  }

  @NonNull
  public static PFavoritesRecyclerItemAudioBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.audio_view;
      McAudioView audioView = rootView.findViewById(id);
      if (audioView == null) {
        break missingId;
      }

      return new PFavoritesRecyclerItemAudioBinding(rootView, audioView);
    }
    // Reached only when audio_view is not found, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
