/*
 * Wraps a layout whose single bound view is its SwipeLayout root, with no child lookups at all.
 * inflate builds the tree detached, attaches it to parent when asked, and bind just casts the
 * root.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.mobile.sdk.R;

public final class FragmentMessageItemBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final SwipeLayout swipe;

  private FragmentMessageItemBinding(@NonNull SwipeLayout rootView, @NonNull SwipeLayout swipe) {
    this.rootView = rootView;
    this.swipe = swipe;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageItemBinding bind(@NonNull View rootView) {
    // The only failure path, since there are no child lookups; a null root throws with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and swipe are the same SwipeLayout instance; a root of another type throws
    // ClassCastException.
    SwipeLayout swipe = (SwipeLayout) rootView;
    return new FragmentMessageItemBinding(swipe, swipe);
  }
}
