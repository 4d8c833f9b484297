/*
 * Wraps the psts_tab layout, whose whole content is one TextView. That view serves as both the
 * root and the pstsTabTitle field. Inflating creates it detached and adds it to a parent only when
 * asked.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class PstsTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView pstsTabTitle;

  private PstsTabBinding(@NonNull TextView rootView, @NonNull TextView pstsTabTitle) {
    this.rootView = rootView;
    this.pstsTabTitle = pstsTabTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PstsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PstsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent fails at addView; false needs no parent at all.
    View root = inflater.inflate(R.layout.psts_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PstsTabBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java; without this check a null root would give a
    // binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup: the title is the root itself, so a root that is not a TextView throws
    // ClassCastException here.
    TextView pstsTabTitle = (TextView) rootView;

    return new PstsTabBinding((TextView) rootView, pstsTabTitle);
  }
}
