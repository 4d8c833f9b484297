/*
 * Binds the activity_dialer2 layout: a FrameLayout root holding ten digit cells, two more cells
 * named dialj and dialx, call and delete icons, and the number entry field. inflate builds the
 * tree and passes its root to bind. bind fetches all sixteen views by id in a fixed sequence. It
 * either returns a holder with every field set or throws for the first id it cannot find. Fields
 * are final and public, so callers read them directly.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityDialer2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each digit cell is typed LinearLayout, so if the layout gives one of these ids another view
   * type, bind fails with a ClassCastException at that findViewById assignment.
   */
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

  /**
   * phone_num is the last id checked, so it is reported as missing only when all fifteen earlier
   * lookups succeeded.
   */
  @NonNull
  public final EditText phoneNum;

  /**
   * Parameter order must match the argument order in bind exactly; every parameter from dialNum0
   * to dialx is a LinearLayout, so a swap there would still compile and bind the wrong cells.
   */
  private ActivityDialer2Binding(@NonNull FrameLayout rootView, @NonNull LinearLayout dialNum0,
      @NonNull LinearLayout dialNum1, @NonNull LinearLayout dialNum2,
      @NonNull LinearLayout dialNum3, @NonNull LinearLayout dialNum4,
      @NonNull LinearLayout dialNum5, @NonNull LinearLayout dialNum6,
      @NonNull LinearLayout dialNum7, @NonNull LinearLayout dialNum8,
      @NonNull LinearLayout dialNum9, @NonNull LinearLayout dialerKeyboard,
      @NonNull LinearLayout dialj, @NonNull LinearLayout dialx, @NonNull ImageView ivCallBegin,
      @NonNull ImageView ivDelete, @NonNull EditText phoneNum) {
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
    this.phoneNum = phoneNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialer2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialer2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so bind always gets the inflated root rather
    // than the parent; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_dialer2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialer2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run dialNum0 through dialNum9, then dialer_keyboard, dialj, dialx, iv_call_begin,
      // iv_delete and phone_num; a layout lacking dialNum3 and iv_delete breaks at dialNum3, so
      // only that view is named and later ones are never searched.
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

      id = R.id.phone_num;
      EditText phoneNum = rootView.findViewById(id);
      if (phoneNum == null) {
        break missingId;
      }

      // Every local is non-null here because each lookup breaks out on null; the root cast to
      // FrameLayout is the last check and throws ClassCastException for another root type.
      return new ActivityDialer2Binding((FrameLayout) rootView, dialNum0, dialNum1, dialNum2,
          dialNum3, dialNum4, dialNum5, dialNum6, dialNum7, dialNum8, dialNum9, dialerKeyboard,
          dialj, dialx, ivCallBegin, ivDelete, phoneNum);
    }
    // id still holds the value of the failed lookup, so this resolves exactly that view's name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
