/*
 * Binds the view_private_group_num6_layout layout, a LinearLayout root with six numbered TextView
 * and ImageView pairs, to typed fields so callers can set each pair directly. Either inflate
 * overload leads to bind. bind resolves all twelve children in pair order, the text view first and
 * then its oval image, and creates the holder only when every one is present. A missing child
 * stops binding with a NullPointerException naming the first id that was not found.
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
 * Its first eight ids, private_group_num1 to private_group_num4_oval, are the same names
 * ViewPrivateGroupNumLayoutBinding looks up, so the two bindings differ only in the fifth and
 * sixth pairs.
 */
public final class ViewPrivateGroupNum6LayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields come in pairs: privateGroupNumN is the TextView and privateGroupNumNOval is the
   * ImageView with the same N, from 1 to 6.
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

  @NonNull
  public final TextView privateGroupNum5;

  @NonNull
  public final ImageView privateGroupNum5Oval;

  @NonNull
  public final TextView privateGroupNum6;

  @NonNull
  public final ImageView privateGroupNum6Oval;

  /**
   * Arguments follow the field pair order. All text views share one type and all oval views
   * another, so swapping two same-typed arguments would still compile but bind the wrong views.
   */
  private ViewPrivateGroupNum6LayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView privateGroupNum1, @NonNull ImageView privateGroupNum1Oval,
      @NonNull TextView privateGroupNum2, @NonNull ImageView privateGroupNum2Oval,
      @NonNull TextView privateGroupNum3, @NonNull ImageView privateGroupNum3Oval,
      @NonNull TextView privateGroupNum4, @NonNull ImageView privateGroupNum4Oval,
      @NonNull TextView privateGroupNum5, @NonNull ImageView privateGroupNum5Oval,
      @NonNull TextView privateGroupNum6, @NonNull ImageView privateGroupNum6Oval) {
    this.rootView = rootView;
    this.privateGroupNum1 = privateGroupNum1;
    this.privateGroupNum1Oval = privateGroupNum1Oval;
    this.privateGroupNum2 = privateGroupNum2;
    this.privateGroupNum2Oval = privateGroupNum2Oval;
    this.privateGroupNum3 = privateGroupNum3;
    this.privateGroupNum3Oval = privateGroupNum3Oval;
    this.privateGroupNum4 = privateGroupNum4;
    this.privateGroupNum4Oval = privateGroupNum4Oval;
    this.privateGroupNum5 = privateGroupNum5;
    this.privateGroupNum5Oval = privateGroupNum5Oval;
    this.privateGroupNum6 = privateGroupNum6;
    this.privateGroupNum6Oval = privateGroupNum6Oval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrivateGroupNum6LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrivateGroupNum6LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; addView attaches the root afterwards and needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_private_group_num6_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree of rootView, so each child may sit at any depth, but
   * the view with each id must be of the type it is cast to.
   */
  @NonNull
  public static ViewPrivateGroupNum6LayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Example: if the first three pairs exist but private_group_num4 is absent, six lookups
    // succeed, id becomes R.id.private_group_num4, the break leaves the block, and
    // private_group_num4_oval is never checked.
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

      id = R.id.private_group_num5;
      TextView privateGroupNum5 = (TextView) rootView.findViewById(id);
      if (privateGroupNum5 == null) {
        break missingId;
      }

      id = R.id.private_group_num5_oval;
      ImageView privateGroupNum5Oval = (ImageView) rootView.findViewById(id);
      if (privateGroupNum5Oval == null) {
        break missingId;
      }

      id = R.id.private_group_num6;
      TextView privateGroupNum6 = (TextView) rootView.findViewById(id);
      if (privateGroupNum6 == null) {
        break missingId;
      }

      id = R.id.private_group_num6_oval;
      ImageView privateGroupNum6Oval = (ImageView) rootView.findViewById(id);
      if (privateGroupNum6Oval == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root must be a LinearLayout or this
      // cast throws ClassCastException.
      return new ViewPrivateGroupNum6LayoutBinding((LinearLayout) rootView, privateGroupNum1,
          privateGroupNum1Oval, privateGroupNum2, privateGroupNum2Oval, privateGroupNum3,
          privateGroupNum3Oval, privateGroupNum4, privateGroupNum4Oval, privateGroupNum5,
          privateGroupNum5Oval, privateGroupNum6, privateGroupNum6Oval);
    }
    // The message uses the resource name of the id held at the break, for example
    // package:id/private_group_num4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
