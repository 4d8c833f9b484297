/*
 * Inflates the dialer layout and gathers its required child views into one object with final
 * references, so callers reach the digit keys, the number field and the action icons without
 * repeated lookups. Both inflate overloads end in bind, which is the only place an instance is
 * built because the constructor is private. bind looks up every child by id in a fixed order and
 * stops at the first one absent, turning it into a NullPointerException that names the missing
 * resource. Fields are set once and never change, so the binding stays tied to the view tree it
 * was built from.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ViewDialerBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; bind casts the passed view to FrameLayout, so
   * a root of another type fails with ClassCastException before construction.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout dialNum0;

  @NonNull
  public final LinearLayout dialNum1;

  @NonNull
  public final LinearLayout dialNum2;

  @NonNull
  public final LinearLayout dialNum3;

  @NonNull
  public final LinearLayout dialNum4;

  @NonNull
  public final LinearLayout dialNum5;

  @NonNull
  public final LinearLayout dialNum6;

  @NonNull
  public final LinearLayout dialNum7;

  @NonNull
  public final LinearLayout dialNum8;

  @NonNull
  public final LinearLayout dialNum9;

  @NonNull
  public final LinearLayout dialerKeyboard;

  @NonNull
  public final LinearLayout dialj;

  @NonNull
  public final LinearLayout dialx;

  @NonNull
  public final ImageView ivCallBegin;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivHideDialer;

  @NonNull
  public final EditText phoneNum;

  @NonNull
  public final TextView textView8;

  /**
   * Private so that instances come only from bind, after every argument has been checked non-null.
   */
  private ViewDialerBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout dialNum0,
      @NonNull LinearLayout dialNum1, @NonNull LinearLayout dialNum2,
      @NonNull LinearLayout dialNum3, @NonNull LinearLayout dialNum4,
      @NonNull LinearLayout dialNum5, @NonNull LinearLayout dialNum6,
      @NonNull LinearLayout dialNum7, @NonNull LinearLayout dialNum8,
      @NonNull LinearLayout dialNum9, @NonNull LinearLayout dialerKeyboard,
      @NonNull LinearLayout dialj, @NonNull LinearLayout dialx, @NonNull ImageView ivCallBegin,
      @NonNull ImageView ivDelete, @NonNull ImageView ivHideDialer, @NonNull EditText phoneNum,
      @NonNull TextView textView8) {
    this.rootView = rootView;
    this.dialNum0 = dialNum0;
    this.dialNum1 = dialNum1;
    this.dialNum2 = dialNum2;
    this.dialNum3 = dialNum3;
    this.dialNum4 = dialNum4;
    this.dialNum5 = dialNum5;
    this.dialNum6 = dialNum6;
    this.dialNum7 = dialNum7;
    this.dialNum8 = dialNum8;
    this.dialNum9 = dialNum9;
    this.dialerKeyboard = dialerKeyboard;
    this.dialj = dialj;
    this.dialx = dialx;
    this.ivCallBegin = ivCallBegin;
    this.ivDelete = ivDelete;
    this.ivHideDialer = ivHideDialer;
    this.phoneNum = phoneNum;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument inflate with a null parent and no attaching, so no parent
   * supplies layout params for the root.
   */
  @NonNull
  public static ViewDialerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDialerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot false lets LayoutInflater build layout params from
    // the parent without adding the view; attaching is done by hand below so bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.view_dialer, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it directly
    // and a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds all the required ids, whether freshly inflated or already
   * on screen; findViewById also matches the root itself.
   */
  @NonNull
  public static ViewDialerBinding bind(@NonNull View rootView) {
    // Holds the id under test; it is written before each lookup so that after a break it still
    // names the view that was not found.
    int id;
    // Labeled block: every failed lookup breaks out to the shared error code after it, so the
    // success path ends in the return inside and never reaches the throw.
    missingId: {
      id = R.id.dialNum0;
      LinearLayout dialNum0 = rootView.findViewById(id);
      if (dialNum0 == null) {
        break missingId;
      }

      id = R.id.dialNum1;
      LinearLayout dialNum1 = rootView.findViewById(id);
      if (dialNum1 == null) {
        break missingId;
      }

      id = R.id.dialNum2;
      LinearLayout dialNum2 = rootView.findViewById(id);
      if (dialNum2 == null) {
        break missingId;
      }

      id = R.id.dialNum3;
      LinearLayout dialNum3 = rootView.findViewById(id);
      if (dialNum3 == null) {
        break missingId;
      }

      id = R.id.dialNum4;
      LinearLayout dialNum4 = rootView.findViewById(id);
      if (dialNum4 == null) {
        break missingId;
      }

      id = R.id.dialNum5;
      LinearLayout dialNum5 = rootView.findViewById(id);
      if (dialNum5 == null) {
        break missingId;
      }

      id = R.id.dialNum6;
      LinearLayout dialNum6 = rootView.findViewById(id);
      if (dialNum6 == null) {
        break missingId;
      }

      id = R.id.dialNum7;
      LinearLayout dialNum7 = rootView.findViewById(id);
      if (dialNum7 == null) {
        break missingId;
      }

      id = R.id.dialNum8;
      LinearLayout dialNum8 = rootView.findViewById(id);
      if (dialNum8 == null) {
        break missingId;
      }

      id = R.id.dialNum9;
      LinearLayout dialNum9 = rootView.findViewById(id);
      if (dialNum9 == null) {
        break missingId;
      }

      id = R.id.dialer_keyboard;
      LinearLayout dialerKeyboard = rootView.findViewById(id);
      if (dialerKeyboard == null) {
        break missingId;
      }

      id = R.id.dialj;
      LinearLayout dialj = rootView.findViewById(id);
      if (dialj == null) {
        break missingId;
      }

      id = R.id.dialx;
      LinearLayout dialx = rootView.findViewById(id);
      if (dialx == null) {
        break missingId;
      }

      id = R.id.iv_call_begin;
      ImageView ivCallBegin = rootView.findViewById(id);
      if (ivCallBegin == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_hide_dialer;
      ImageView ivHideDialer = rootView.findViewById(id);
      if (ivHideDialer == null) {
        break missingId;
      }

      id = R.id.phone_num;
      EditText phoneNum = rootView.findViewById(id);
      if (phoneNum == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = rootView.findViewById(id);
      if (textView8 == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root itself is cast rather than
      // looked up.
      return new ViewDialerBinding((FrameLayout) rootView, dialNum0, dialNum1, dialNum2, dialNum3,
          dialNum4, dialNum5, dialNum6, dialNum7, dialNum8, dialNum9, dialerKeyboard, dialj, dialx,
          ivCallBegin, ivDelete, ivHideDialer, phoneNum, textView8);
    }
    // Example: if dialNum0 through dialNum4 exist but dialNum5 does not, id still equals
    // R.id.dialNum5 here and getResourceName yields its full name in package:type/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The first missing view ends binding; later ids are not checked, so a layout lacking several
    // views reports only the earliest in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
