/*
 * Binds the fragment_found layout, whose root is a LinearLayout, to references for a text view, a
 * FrameLayout and a Toolbar. inflate passes the root to bind, which looks the three children up by
 * id in order and throws NullPointerException naming the first one it cannot find.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentFoundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyTv;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final Toolbar toolbar;

  private FragmentFoundBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyTv,
      @NonNull FrameLayout flFragment, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emptyTv = emptyTv;
    this.flFragment = flFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFoundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With no parent, as in the one-argument overload, the root's XML layout attributes have no
   * container to resolve against. Passing a parent lets them apply, while attachment still depends
   * only on attachToParent.
   */
  @NonNull
  public static FragmentFoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_found, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFoundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_tv;
      // The cast comes before the null check, so a view with this id but of another class raises
      // ClassCastException instead of the missing-view message.
      TextView emptyTv = (TextView) rootView.findViewById(id);
      if (emptyTv == null) {
        break missingId;
      }

      id = R.id.fl_fragment;
      FrameLayout flFragment = (FrameLayout) rootView.findViewById(id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type fails here, after all three
      // children were found.
      return new FragmentFoundBinding((LinearLayout) rootView, emptyTv, flFragment, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
