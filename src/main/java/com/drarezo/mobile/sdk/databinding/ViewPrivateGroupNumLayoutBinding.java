/*
 * Binds the view_private_group_num_layout layout, a LinearLayout root with four numbered pairs of
 * TextView and oval ImageView, to typed fields. Both inflate overloads end in bind, which resolves
 * the eight children in pair order and builds the holder only when all are present. The first
 * missing id stops binding and is named in a NullPointerException.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Looks up the same ids as the first four pairs of ViewPrivateGroupNum6LayoutBinding, with no
 * fifth or sixth pair.
 */
public final class ViewPrivateGroupNumLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * privateGroupNumN holds the TextView and privateGroupNumNOval the ImageView of pair N, for N
   * from 1 to 4.
   */
  @NonNull
  public final TextView privateGroupNum1;

  @NonNull
  public final ImageView privateGroupNum1Oval;

  @NonNull
  public final TextView privateGroupNum2;

  @NonNull
  public final ImageView privateGroupNum2Oval;

  @NonNull
  public final TextView privateGroupNum3;

  @NonNull
  public final ImageView privateGroupNum3Oval;

  @NonNull
  public final TextView privateGroupNum4;

  @NonNull
  public final ImageView privateGroupNum4Oval;

  /**
   * Argument order matches the pair order of the fields; since same-typed arguments can be swapped
   * without a compile error, order is the only thing tying each argument to its id.
   */
  private ViewPrivateGroupNumLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView privateGroupNum1, @NonNull ImageView privateGroupNum1Oval,
      @NonNull TextView privateGroupNum2, @NonNull ImageView privateGroupNum2Oval,
      @NonNull TextView privateGroupNum3, @NonNull ImageView privateGroupNum3Oval,
      @NonNull TextView privateGroupNum4, @NonNull ImageView privateGroupNum4Oval) {
    this.rootView = rootView;
    this.privateGroupNum1 = privateGroupNum1;
    this.privateGroupNum1Oval = privateGroupNum1Oval;
    this.privateGroupNum2 = privateGroupNum2;
    this.privateGroupNum2Oval = privateGroupNum2Oval;
    this.privateGroupNum3 = privateGroupNum3;
    this.privateGroupNum3Oval = privateGroupNum3Oval;
    this.privateGroupNum4 = privateGroupNum4;
    this.privateGroupNum4Oval = privateGroupNum4Oval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrivateGroupNumLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrivateGroupNumLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets parent's layout params but is attached only by addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_private_group_num_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup casts to the field type, so a view with the right id but a different class throws
   * ClassCastException instead of being reported as missing.
   */
  @NonNull
  public static ViewPrivateGroupNumLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Example: if private_group_num2_oval is missing, the first three lookups succeed, id is
    // R.id.private_group_num2_oval at the break, and the later four ids are never looked up.
    missingId: {
      id = R.id.private_group_num1;
      TextView privateGroupNum1 = (TextView) rootView.findViewById(id);
      if (privateGroupNum1 == null) {
        break missingId;
      }

      id = R.id.private_group_num1_oval;
      ImageView privateGroupNum1Oval = (ImageView) rootView.findViewById(id);
      if (privateGroupNum1Oval == null) {
        break missingId;
      }

      id = R.id.private_group_num2;
      TextView privateGroupNum2 = (TextView) rootView.findViewById(id);
      if (privateGroupNum2 == null) {
        break missingId;
      }

      id = R.id.private_group_num2_oval;
      ImageView privateGroupNum2Oval = (ImageView) rootView.findViewById(id);
      if (privateGroupNum2Oval == null) {
        break missingId;
      }

      id = R.id.private_group_num3;
      TextView privateGroupNum3 = (TextView) rootView.findViewById(id);
      if (privateGroupNum3 == null) {
        break missingId;
      }

      id = R.id.private_group_num3_oval;
      ImageView privateGroupNum3Oval = (ImageView) rootView.findViewById(id);
      if (privateGroupNum3Oval == null) {
        break missingId;
      }

      id = R.id.private_group_num4;
      TextView privateGroupNum4 = (TextView) rootView.findViewById(id);
      if (privateGroupNum4 == null) {
        break missingId;
      }

      id = R.id.private_group_num4_oval;
      ImageView privateGroupNum4Oval = (ImageView) rootView.findViewById(id);
      if (privateGroupNum4Oval == null) {
        break missingId;
      }

      // Only reached when all eight views were found; rootView must be a LinearLayout.
      return new ViewPrivateGroupNumLayoutBinding((LinearLayout) rootView, privateGroupNum1,
          privateGroupNum1Oval, privateGroupNum2, privateGroupNum2Oval, privateGroupNum3,
          privateGroupNum3Oval, privateGroupNum4, privateGroupNum4Oval);
    }
    // The absent id is turned into its resource name, such as package:id/private_group_num2_oval,
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
