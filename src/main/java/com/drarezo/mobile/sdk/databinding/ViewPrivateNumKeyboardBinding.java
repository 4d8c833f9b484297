/*
 * Wraps an inflated view_private_num_keyboard tree in one object whose final fields point at its
 * named views: a RelativeLayout root, a RelativeLayout delete_layout, four LinearLayout rows and
 * ten TextViews num0 to num9. inflate builds the tree from the layout resource and hands its root
 * to bind. bind does every lookup once, so later code reads fields instead of repeating
 * findViewById. It never returns a half-filled object, because any missing id ends in an
 * exception.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Instances come only from bind, since the constructor is private, so every public field is
 * non-null on any object a caller holds.
 */
public final class ViewPrivateNumKeyboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout deleteLayout;

  @NonNull
  public final TextView num0;

  @NonNull
  public final TextView num1;

  @NonNull
  public final LinearLayout num123Layout;

  @NonNull
  public final TextView num2;

  @NonNull
  public final TextView num3;

  @NonNull
  public final TextView num4;

  @NonNull
  public final LinearLayout num456Layout;

  @NonNull
  public final TextView num5;

  @NonNull
  public final TextView num6;

  @NonNull
  public final TextView num7;

  @NonNull
  public final LinearLayout num789Layout;

  @NonNull
  public final TextView num8;

  @NonNull
  public final TextView num9;

  @NonNull
  public final LinearLayout numLastLayout;

  private ViewPrivateNumKeyboardBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout deleteLayout, @NonNull TextView num0, @NonNull TextView num1,
      @NonNull LinearLayout num123Layout, @NonNull TextView num2, @NonNull TextView num3,
      @NonNull TextView num4, @NonNull LinearLayout num456Layout, @NonNull TextView num5,
      @NonNull TextView num6, @NonNull TextView num7, @NonNull LinearLayout num789Layout,
      @NonNull TextView num8, @NonNull TextView num9, @NonNull LinearLayout numLastLayout) {
    this.rootView = rootView;
    this.deleteLayout = deleteLayout;
    this.num0 = num0;
    this.num1 = num1;
    this.num123Layout = num123Layout;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num456Layout = num456Layout;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num789Layout = num789Layout;
    this.num8 = num8;
    this.num9 = num9;
    this.numLastLayout = numLastLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the very view that was passed to bind, so getRoot() and the fields always belong to
    // the same tree.
    return rootView;
  }

  @NonNull
  public static ViewPrivateNumKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container to build layout parameters for the root, and
    // the caller must add the returned root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrivateNumKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This call never attaches. Passing parent only lets LayoutInflater build layout parameters
    // for the root. Attaching is a separate addView, so parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_private_num_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the inflated root, not parent, so lookups stay inside this layout even after it joins
    // a larger tree.
    return bind(root);
  }

  @NonNull
  public static ViewPrivateNumKeyboardBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in "id".
    int id;
    // Lookups run in a fixed order, starting at delete_layout, and the first null stops the block.
    // If several views are absent, only the first one in this order is reported.
    missingId: {
      id = R.id.delete_layout;
      RelativeLayout deleteLayout = (RelativeLayout) rootView.findViewById(id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.num0;
      TextView num0 = (TextView) rootView.findViewById(id);
      if (num0 == null) {
        break missingId;
      }

      id = R.id.num1;
      TextView num1 = (TextView) rootView.findViewById(id);
      if (num1 == null) {
        break missingId;
      }

      id = R.id.num_123_layout;
      LinearLayout num123Layout = (LinearLayout) rootView.findViewById(id);
      if (num123Layout == null) {
        break missingId;
      }

      id = R.id.num2;
      TextView num2 = (TextView) rootView.findViewById(id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.num3;
      TextView num3 = (TextView) rootView.findViewById(id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.num4;
      TextView num4 = (TextView) rootView.findViewById(id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.num_456_layout;
      LinearLayout num456Layout = (LinearLayout) rootView.findViewById(id);
      if (num456Layout == null) {
        break missingId;
      }

      id = R.id.num5;
      TextView num5 = (TextView) rootView.findViewById(id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.num6;
      TextView num6 = (TextView) rootView.findViewById(id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.num7;
      TextView num7 = (TextView) rootView.findViewById(id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.num_789_layout;
      LinearLayout num789Layout = (LinearLayout) rootView.findViewById(id);
      if (num789Layout == null) {
        break missingId;
      }

      id = R.id.num8;
      TextView num8 = (TextView) rootView.findViewById(id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.num9;
      TextView num9 = (TextView) rootView.findViewById(id);
      if (num9 == null) {
        break missingId;
      }

      id = R.id.num_last_layout;
      LinearLayout numLastLayout = (LinearLayout) rootView.findViewById(id);
      if (numLastLayout == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed. The cast still throws ClassCastException
      // if the view passed in is not a RelativeLayout.
      return new ViewPrivateNumKeyboardBinding((RelativeLayout) rootView, deleteLayout, num0, num1,
          num123Layout, num2, num3, num4, num456Layout, num5, num6, num7, num789Layout, num8, num9,
          numLastLayout);
    }
    // Turns the numeric id into its resource name, for example a name ending in id/num5 when num5
    // was the first view missing, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
